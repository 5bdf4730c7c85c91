/*
 * A stateless one-argument function, kept as one shared instance, that casts its argument to
 * GroupBadgeDto and returns its name.
 */
package app.tasks;

import com.plugin.data.GroupBadgeDto;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** A shared group's label in a user's profile: its name. */
public final class GroupBadgeLabel extends Lambda implements Function1 {
    public static final GroupBadgeLabel INSTANCE = new GroupBadgeLabel();

    private GroupBadgeLabel() {
        super(1);
    }

    @Override
    public final Object invoke(Object group) {
        return ((GroupBadgeDto) group).getName();
    }
}
