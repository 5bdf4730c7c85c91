/*
 * Upload target identified by a group number. Two instances are equal, hash alike and print alike
 * exactly when their groupId matches, so they can serve as map keys or be compared as targets.
 */
package app.media2;

import app.upload.BubblePrefs;

public final class GroupId extends BubblePrefs {
    public final int groupId;

    public GroupId(int groupId) {
        this.groupId = groupId;
    }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GroupId)) return false;
        GroupId g = (GroupId) other;
        return groupId == g.groupId;
    }

    @Override public final int hashCode() {
        return Integer.hashCode(groupId);
    }

    @Override public final String toString() {
        return new StringBuilder("Group(groupId=").append(groupId).append(")").toString();
    }
}
