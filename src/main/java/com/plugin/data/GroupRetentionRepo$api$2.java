/*
 * Initializer for the retention repo's lazy API field. On first access it asks the shared Retrofit
 * client for an implementation of the retention interface; it holds no state, so one instance is
 * reused.
 */
package com.plugin.data;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


final class GroupRetentionRepo$api$2 extends Lambda implements Function0 {
    public static final GroupRetentionRepo$api$2 INSTANCE = new GroupRetentionRepo$api$2();

    @Override
    public final GroupRetentionApi invoke() {
        return RetrofitClient.INSTANCE.create(GroupRetentionApi.class);
    }

    public GroupRetentionRepo$api$2() {
        super(0);
    }
}
