package app.media2;

import app.upload.BubblePrefs;
import kotlin.jvm.internal.Intrinsics;

/**
 * Upload snapshot: equals compares all nine fields and hashCode mixes the same nine, so a field
 * added to one must go into the other.
 */
public final class UploadRecord {
    public final String tempId;
    public final int ownerId;
    public final BubblePrefs target;
    public final long durationMs;
    public final SendStatus phase;
    public final int percent;
    public final String error;
    public final String createdAt;
    public final Long replyToId;

    public UploadRecord(String tempId, int ownerId, BubblePrefs target, long durationMs, SendStatus phase, int percent, String error, String createdAt, Long replyToId) {
        // Only tempId, target and createdAt are checked; error and replyToId may be null and then
        // hash as 0.
        Intrinsics.checkNotNullParameter(tempId, "tempId");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(createdAt, "createdAt");
        this.tempId = tempId;
        this.ownerId = ownerId;
        this.target = target;
        this.durationMs = durationMs;
        this.phase = phase;
        this.percent = percent;
        this.error = error;
        this.createdAt = createdAt;
        this.replyToId = replyToId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UploadRecord)) {
            return false;
        }
        UploadRecord that = (UploadRecord) other;
        if (!Intrinsics.areEqual(this.tempId, that.tempId)) {
            return false;
        }
        if (this.ownerId != that.ownerId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.target, that.target)) {
            return false;
        }
        if (this.durationMs != that.durationMs) {
            return false;
        }
        // phase is compared by reference.
        if (this.phase != that.phase) {
            return false;
        }
        if (this.percent != that.percent) {
            return false;
        }
        if (!Intrinsics.areEqual(this.error, that.error)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.createdAt, that.createdAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.replyToId, that.replyToId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.tempId.hashCode() * 31;
        result = (Integer.hashCode(this.ownerId) + result) * 31;
        result = (this.target.hashCode() + result) * 31;
        result = (Long.hashCode(this.durationMs) + result) * 31;
        // phase is hashed without a null check, so a record built with a null phase throws here.
        result = (this.phase.hashCode() + result) * 31;
        int result2 = (Integer.hashCode(this.percent) + result) * 31;
        String str = this.error;
        result = (result2 + (str == null ? 0 : str.hashCode())) * 31;
        int result3 = (this.createdAt.hashCode() + result) * 31;
        Long l = this.replyToId;
        return result3 + (l != null ? l.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Upload(tempId=");
        sb.append(this.tempId).append(", ownerId=").append(this.ownerId).append(", target=").append(this.target).append(", durationMs=");
        return sb.append(this.durationMs).append(", phase=").append(this.phase).append(", percent=").append(this.percent).append(", error=").append(this.error).append(", createdAt=").append(this.createdAt).append(", replyToId=").append(this.replyToId).append(")").toString();
    }
}
