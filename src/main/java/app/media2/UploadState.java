/*
 * Snapshot, with final fields, of one upload for display: its identity, target, media kind, phase,
 * percent, error text and creation time. The constructor throws on a null tempId, target or
 * createdAt. It copies tempId into key and phase into stage and state, so readers using any of
 * those names see the same value. equals, hashCode and toString cover only the eight constructor
 * values.
 */
package app.media2;

import app.upload.BubblePrefs;
import kotlin.jvm.internal.Intrinsics;

public final class UploadState {
    public final String tempId;
    public final int ownerId;
    public final BubblePrefs target;
    public final boolean video;
    public final SendStatus phase;
    public final int percent;
    public final String error;
    public final String createdAt;
    /** The chat's name for tempId: the key the upload's unsent message is kept under. */
    public final String key;

    public UploadState(String tempId, int ownerId, BubblePrefs target,
                       boolean video, SendStatus phase, int percent,
                       String error, String createdAt) {
        Intrinsics.checkNotNullParameter(tempId, "tempId");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(createdAt, "createdAt");
        this.tempId = tempId;
        this.ownerId = ownerId;
        this.target = target;
        this.video = video;
        this.phase = phase;
        this.percent = percent;
        this.error = error;
        this.createdAt = createdAt;
        // key is the same String reference as tempId.
        this.key = tempId;
        // The adapters' names for phase (first-commit names).
        this.stage = phase;
        this.state = phase;
    }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UploadState)) return false;
        UploadState u = (UploadState) other;
        if (!Intrinsics.areEqual(tempId, u.tempId)) return false;
        if (ownerId != u.ownerId) return false;
        if (!Intrinsics.areEqual(target, u.target)) return false;
        if (video != u.video) return false;
        // Phase is compared by reference.
        if (phase != u.phase) return false;
        if (percent != u.percent) return false;
        if (!Intrinsics.areEqual(error, u.error)) return false;
        if (!Intrinsics.areEqual(createdAt, u.createdAt)) return false;
        return true;
    }

    @Override public final int hashCode() {
        // Uses a 31-multiplier chain over the same eight values as equals, with 1231 or 1237 for
        // video as Boolean.hashCode gives, and 0 for a null error.
        int h = tempId.hashCode();
        h = h * 31 + ownerId;
        h = h * 31 + target.hashCode();
        h = h * 31 + (video ? 1231 : 1237);
        h = h * 31 + phase.hashCode();
        h = h * 31 + percent;
        h = h * 31 + (error == null ? 0 : error.hashCode());
        h = h * 31 + createdAt.hashCode();
        return h;
    }

    /**
     * Labelled Upload, and omits key, stage and state, which duplicate tempId and phase.
     */
    @Override public final String toString() {
        return "Upload(tempId=" + tempId
                + ", ownerId=" + ownerId
                + ", target=" + target
                + ", video=" + video
                + ", phase=" + phase
                + ", percent=" + percent
                + ", error=" + error
                + ", createdAt=" + createdAt + ")";
    }

    // Second names MessageAdapter and MediaHelper read (first-commit names): phase, set once in the constructor
    public final SendStatus stage;
    /**
     * Always the same object as phase and stage.
     */
    public final SendStatus state;
}
