/*
 * Value record of a profile that viewed a story, the view time in milliseconds and an optional
 * reaction. Equality, hashing and toString use all three fields.
 */
package app.media2;

import kotlin.jvm.internal.Intrinsics;


public final class StoryViewer {
    public final UserProfile person;
    public final long viewedAtMs;
    public final String reaction;

    public StoryViewer(UserProfile person, long viewedAtMs, String reaction) {
        super();
        this.person = person;
        this.viewedAtMs = viewedAtMs;
        this.reaction = reaction;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StoryViewer)) {
            return false;
        }
        StoryViewer other2 = (StoryViewer) other;
        if (!Intrinsics.areEqual(this.person, other2.person)) {
            return false;
        }
        if (this.viewedAtMs != other2.viewedAtMs) {
            return false;
        }
        // Two null reactions compare equal.
        if (!Intrinsics.areEqual(this.reaction, other2.reaction)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is built as ((person * 31 + time hash) * 31 + reaction), with a null reaction
        // counting as 0.
        int result = this.person.hashCode() * 31;
        result = (Long.hashCode(this.viewedAtMs) + result) * 31;
        String reaction = this.reaction;
        return result + (reaction == null ? 0 : reaction.hashCode());
    }

    @Override
    public final String toString() {
        return "StoryViewer(person=" + this.person + ", viewedAtMs=" + this.viewedAtMs + ", reaction=" + this.reaction + ")";
    }
}
