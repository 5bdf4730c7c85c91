package com.plugin.data;

import T2.a_2;

import U2.i_2;

final class GroupRetentionRepo$api$2 extends i_2 implements a_2 {
    public static final GroupRetentionRepo$api$2 INSTANCE = new GroupRetentionRepo$api$2();

    /**
     * The delegate calls this to build the Retrofit API for GroupRetentionRepo.
     */
    @Override
    public final GroupRetentionApi invoke() {
        return RetrofitClient.INSTANCE.create(GroupRetentionApi.class);
    }

    public GroupRetentionRepo$api$2() {
        super(0);
    }
}
