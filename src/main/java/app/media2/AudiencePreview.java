/*
 * Value object for a story audience summary: the audience, its total count, how many can see, and
 * whether the device is ready. The constructor throws on a null audience. It copies the last three
 * values into loaded, totalCount and matchedCount, so those always equal their sources. Equality,
 * hash and text use only the four primary fields.
 */
package app.media2;

import com.plugin.data.StoryAudience;

import kotlin.jvm.internal.Intrinsics;

public final class AudiencePreview {
    public final StoryAudience audience;
    public final int total;
    public final int canSee;
    public final boolean deviceReady;
    /** The composer's audience line (StoryComposerUiCollector) reads deviceReady, total and canSee under these names. */
    public final boolean loaded;
    public final int totalCount;
    public final int matchedCount;

    public AudiencePreview(StoryAudience audience, int total, int canSee, boolean deviceReady) {
        Intrinsics.checkNotNullParameter(audience, "audience");
        this.audience = audience;
        this.total = total;
        this.canSee = canSee;
        this.deviceReady = deviceReady;
        this.loaded = deviceReady;
        this.totalCount = total;
        this.matchedCount = canSee;
    }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AudiencePreview)) return false;
        AudiencePreview p = (AudiencePreview) other;
        // Audience is compared by reference, not with equals.
        if (audience != p.audience) return false;
        if (total != p.total) return false;
        if (canSee != p.canSee) return false;
        return deviceReady == p.deviceReady;
    }

    @Override public final int hashCode() {
        // The hash takes the same four fields that equals checks, in a 31-multiplier chain, so
        // equal previews hash alike.
        int h = audience.hashCode() * 31;
        h = (Integer.hashCode(total) + h) * 31;
        h = (Integer.hashCode(canSee) + h) * 31;
        return Boolean.hashCode(deviceReady) + h;
    }

    @Override public final String toString() {
        return "AudiencePreview(audience=" + audience + ", total=" + total
                + ", canSee=" + canSee + ", deviceReady=" + deviceReady + ")";
    }

    /** deviceReady under the name StoryShareViewModel reads (first-commit name). */
    public final boolean isDone() {
        // Returns the same value as loaded; all three names read one constructor argument.
        return deviceReady;
    }
}
