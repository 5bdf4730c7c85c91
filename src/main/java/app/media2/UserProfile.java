package app.media2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value type: equals compares userId and all three strings, and hashCode combines the same four
 * fields, so equal profiles hash alike.
 */
public final class UserProfile {
    public final int userId;

    public final String username;

    public final String displayName;

    public final String avatarUrl;

    public UserProfile(int userId, String username, String displayName, String avatarUrl) {
        this.userId = userId;
        this.username = username;
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
    }

    /** The audience sync's name for userId. */
    public final int getId() {
        return userId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UserProfile)) {
            return false;
        }
        UserProfile that = (UserProfile) other;
        if (this.userId != that.userId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.username, that.username)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayName, that.displayName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.avatarUrl, that.avatarUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.userId);
        result = (this.username.hashCode() + result * 31) * 31;
        result = (this.displayName.hashCode() + result) * 31;
        // avatarUrl may be null; it then adds 0 to the hash instead of throwing.
        String str = this.avatarUrl;
        return result + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        // Output is labelled "Person", and displayName is printed as name.
        StringBuilder sb = new StringBuilder("Person(id=");
        sb.append(this.userId).append(", username=").append(this.username).append(", name=").append(this.displayName).append(", avatarUrl=");
        return sb.append(this.avatarUrl).append(")").toString();
    }
}
