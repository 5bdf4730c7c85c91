/*
 * A LoadResult wrapping one loaded group. Equality, hash and text form all come from the group,
 * and toString labels it "Success".
 */
package app.tasks;

import com.plugin.data.GroupDto;

import kotlin.jvm.internal.Intrinsics;

public final class GroupResult extends LoadResult {
    public final GroupDto group;

    public GroupResult(GroupDto groupDto) {
        this.group = groupDto;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupResult)) {
            return false;
        }
        GroupResult groupResult = (GroupResult) obj;
        // Intrinsics.areEqual also treats two null groups as equal, instead of throwing.
        return Intrinsics.areEqual(this.group, groupResult.group);
    }

    public int hashCode() {
        return this.group.hashCode();
    }

    public String toString() {
        return "Success(group=" + this.group + ")";
    }
}
