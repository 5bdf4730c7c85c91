/*
 * Immutable snapshot of one story upload: owner, video flag, audience, phase, two progress
 * percentages, optional error and message, story id, shared-with value, audience size, missing-key
 * count and creation time. equals, hashCode and toString each cover all fourteen fields. Nullable
 * fields are guarded, so two snapshots with equal contents compare equal and hash alike.
 */
package app.media2;

import com.plugin.data.StoryAudience;

import kotlin.jvm.internal.Intrinsics;



public final class StoryUpload {
    public final String id;
    public final int ownerId;
    public final boolean video;
    public final StoryAudience audience;
    /**
     * Nullable, like sharedWith, error and errorMessage; equals compares these fields with
     * Intrinsics.areEqual, which treats two nulls as equal.
     */
    public final Integer storyId;
    public final TaskState phase;
    public final int percent;
    public final int overallPercent;
    public final ErrorCode error;
    public final String errorMessage;
    public final Integer sharedWith;
    public final int audienceSize;
    public final int missingKeys;
    public final long createdAtMs;
    /**
     * The argument order differs from the field order: storyId comes after errorMessage, so
     * positional callers must follow this signature rather than the field list.
     */
    public StoryUpload(String id, int ownerId, boolean video, StoryAudience audience, TaskState phase, int percent, int overallPercent, ErrorCode error, String errorMessage, Integer storyId, Integer sharedWith, int audienceSize, int missingKeys, long createdAtMs) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(audience, "audience");
        this.id = id;
        this.ownerId = ownerId;
        this.video = video;
        this.audience = audience;
        this.storyId = storyId;
        this.phase = phase;
        this.percent = percent;
        this.overallPercent = overallPercent;
        this.error = error;
        this.errorMessage = errorMessage;
        this.sharedWith = sharedWith;
        this.audienceSize = audienceSize;
        this.missingKeys = missingKeys;
        this.createdAtMs = createdAtMs;
    }
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StoryUpload)) {
            return false;
        }
        StoryUpload other = (StoryUpload) obj;
        if (!Intrinsics.areEqual(this.id, other.id)) {
            return false;
        }
        if (this.ownerId != other.ownerId) {
            return false;
        }
        if (this.video != other.video) {
            return false;
        }
        if (this.audience != other.audience) {
            return false;
        }
        if (!Intrinsics.areEqual(this.storyId, other.storyId)) {
            return false;
        }
        // audience, phase and error are compared by identity, which gives the same result as
        // comparing enum values.
        if (this.phase != other.phase) {
            return false;
        }
        if (this.percent != other.percent) {
            return false;
        }
        if (this.overallPercent != other.overallPercent) {
            return false;
        }
        if (this.error != other.error) {
            return false;
        }
        if (!Intrinsics.areEqual(this.errorMessage, other.errorMessage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sharedWith, other.sharedWith)) {
            return false;
        }
        if (this.audienceSize != other.audienceSize) {
            return false;
        }
        if (this.missingKeys != other.missingKeys) {
            return false;
        }
        // createdAtMs is compared last, as a plain long.
        return this.createdAtMs == other.createdAtMs;
    }
    public int hashCode() {
        int h = this.id.hashCode() * 31;
        int f = (Integer.hashCode(this.ownerId) + h) * 31;
        int i = (Boolean.hashCode(this.video) + f) * 31;
        int f2 = (this.audience.hashCode() + i) * 31;
        // phase has no null guard, unlike error and the other nullable fields, so hashCode needs
        // phase to be set.
        int hashCode = (this.phase.hashCode() + f2) * 31;
        int f3 = (Integer.hashCode(this.percent) + hashCode) * 31;
        int f4 = (Integer.hashCode(this.overallPercent) + f3) * 31;
        // A null error, errorMessage, storyId or sharedWith contributes 0, so null fields hash
        // consistently with equals.
        int i2 = (f4 + (this.error == null ? 0 : this.error.hashCode())) * 31;
        String str = this.errorMessage;
        int i3 = (i2 + (str == null ? 0 : str.hashCode())) * 31;
        // storyId is folded in after errorMessage, following the constructor order; when adding a
        // field, include it in equals, hashCode and toString alike.
        int h2 = (i3 + (this.storyId == null ? 0 : this.storyId.hashCode())) * 31;
        Integer num = this.sharedWith;
        int h3 = (h2 + (num != null ? num.hashCode() : 0)) * 31;
        int f5 = (Integer.hashCode(this.audienceSize) + h3) * 31;
        // The last two steps share one expression: missingKeys is folded in, then createdAtMs is
        // added with no final multiply.
        return Long.hashCode(this.createdAtMs) + (Integer.hashCode(this.missingKeys) + f5) * 31;
    }
    /**
     * Lists the fields in constructor order, so storyId prints after errorMessage.
     */
    public String toString() {
        return "StoryUpload(id=" + this.id + ", ownerId=" + this.ownerId + ", video=" + this.video + ", audience=" + this.audience + ", phase=" + this.phase + ", percent=" + this.percent + ", overallPercent=" + this.overallPercent + ", error=" + this.error + ", errorMessage=" + this.errorMessage + ", storyId=" + this.storyId + ", sharedWith=" + this.sharedWith + ", audienceSize=" + this.audienceSize + ", missingKeys=" + this.missingKeys + ", createdAtMs=" + this.createdAtMs + ")";
    }
}
