/*
 * Immutable value for one group row: a group and its pinned flag. equals and hashCode use both, so
 * GroupDiffCallback sees a pin change as a content change.
 */
package app.chat.ui;

import com.plugin.data.GroupDto;

import kotlin.jvm.internal.Intrinsics;

public final class GroupRow {
    public final GroupDto group;
    public final boolean pinned;

    public GroupRow(GroupDto group, boolean pinned) {
        this.group = group;
        this.pinned = pinned;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GroupRow)) return false;
        GroupRow that = (GroupRow) other;
        if (!Intrinsics.areEqual(this.group, that.group)) return false;
        return this.pinned == that.pinned;
    }

    @Override
    public final int hashCode() {
        int result = this.group.hashCode();
        // Example: group hash 2 and pinned false (1237) give 62 plus 1237, which is 1299.
        return Boolean.hashCode(this.pinned) + (result * 31);
    }

    @Override
    public final String toString() {
        return "GroupRow(group=" + this.group + ", pinned=" + this.pinned + ")";
    }
}
