/*
 * Pairs a user profile with a list of StoryRecord values and derives where to resume viewing,
 * whether anything is unviewed, and the newest creation time. Copies swap the list and keep the
 * owner. Equality, hashing and toString cover both fields.
 */
package app.media2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;


public final class StoryOwner {
    public final UserProfile owner;
    public final List<StoryRecord> stories;

    public StoryOwner(UserProfile owner, List<StoryRecord> stories) {
        super();
        Intrinsics.checkNotNullParameter(owner, "owner");
        this.owner = owner;
        this.stories = stories;
    }

    /**
     * The list is taken as a raw ArrayList and stored as the new stories without checks.
     */
    public static StoryOwner withStories(StoryOwner storyOwner, ArrayList arrayList2) {
        UserProfile profile = storyOwner.owner;
        Intrinsics.checkNotNullParameter(profile, "owner");
        return new StoryOwner(profile, arrayList2);
    }

    /** The same copy as the static form, for a caller that holds the owner. */
    public final StoryOwner withStories(List<StoryRecord> stories) {
        return new StoryOwner(this.owner, stories);
    }

    /** Index of the first unviewed story, or 0 when every story was viewed. */
    public final int countViewed() {
        // For example, viewed flags [true, true, false] give 2, [false] gives 0 and [true, true]
        // also give 0.
        Iterator<StoryRecord> iterator = this.stories.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            if (!iterator.next().viewed) {
                return i;
            }
            i++;
        }
        return 0;
    }

    public final boolean hasUnviewed() {
        List<StoryRecord> stories = this.stories;
        // An empty list returns false without iterating.
        if (stories instanceof Collection && stories.isEmpty()) {
            return false;
        }
        Iterator<StoryRecord> iterator = stories.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().viewed) {
                return true;
            }
        }
        return false;
    }

    public final long maxTimestamp() {
        Iterator<StoryRecord> iterator = this.stories.iterator();
        Long element;
        if (!iterator.hasNext()) {
            element = null;
        } else {
            // The maximum is found by comparing Long values; for example, [5, 9, 7] gives 9, and
            // an empty list gives 0.
            element = iterator.next().createdAtMs;
            while (iterator.hasNext()) {
                Long next = iterator.next().createdAtMs;
                if (element.compareTo(next) < 0) {
                    element = next;
                }
            }
        }
        return element != null ? element.longValue() : 0L;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StoryOwner)) {
            return false;
        }
        StoryOwner other2 = (StoryOwner) other;
        if (!Intrinsics.areEqual(this.owner, other2.owner)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.stories, other2.stories)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is owner hash times 31 plus list hash, using the same two fields as equals.
        int result = this.owner.hashCode() * 31;
        return this.stories.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "StoryOwner(owner=" + this.owner + ", stories=" + this.stories + ")";
    }
}
