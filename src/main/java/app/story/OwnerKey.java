/*
 * List entry for another user's stories that wraps a StoryOwner; equality and hash go to the
 * owner, and the key is "o" followed by the owner's user id, e.g. "o42" for user id 42.
 */
package app.story;

import app.media2.StoryOwner;
import kotlin.jvm.internal.Intrinsics;


public final class OwnerKey extends Key2 {
    public final StoryOwner owner;
    public final String key;

    public OwnerKey(StoryOwner storyOwner) {
        // Null has to be rejected first because the key line below reads through the owner.
        Intrinsics.checkNotNullParameter(storyOwner, "owner");
        this.owner = storyOwner;
        this.key = "o" + storyOwner.owner.userId;
    }

    @Override
    public final String getKey() {
        return this.key;
    }

    @Override
    public final int hashCode() {
        return this.owner.hashCode();
    }

    @Override
    public final String toString() {
        return "Owner(owner=" + this.owner + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OwnerKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.owner, ((OwnerKey) obj).owner)) {
            return false;
        }
        return true;
    }
}
