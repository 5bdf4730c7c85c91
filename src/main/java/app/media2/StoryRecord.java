package app.media2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value type: equals and hashCode both cover all nine fields, so a field added to one must go into
 * the other.
 */
public final class StoryRecord {

    public final int id;
    public final int ownerId;

    public final String mediaId;

    public final StoryPayloadEncoder envelope;
    public final long createdAtMs;

    public final long expiresAtMs;

    public final boolean viewed;

    public final String myReaction;

    public final long cipherBytes;

    public StoryRecord(int id, int ownerId, String mediaId, StoryPayloadEncoder envelope, long createdAtMs, long expiresAtMs, boolean viewed, String myReaction, long cipherBytes) {
        // Only mediaId is checked; myReaction may be null and then hashes as 0.
        Intrinsics.checkNotNullParameter(mediaId, "mediaId");
        this.id = id;
        this.ownerId = ownerId;
        this.mediaId = mediaId;
        this.envelope = envelope;
        this.createdAtMs = createdAtMs;
        this.expiresAtMs = expiresAtMs;
        this.viewed = viewed;
        this.myReaction = myReaction;
        this.cipherBytes = cipherBytes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StoryRecord)) {
            return false;
        }
        StoryRecord that = (StoryRecord) other;
        if (this.id != that.id) {
            return false;
        }
        if (this.ownerId != that.ownerId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mediaId, that.mediaId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.envelope, that.envelope)) {
            return false;
        }
        if (this.createdAtMs != that.createdAtMs) {
            return false;
        }
        if (this.expiresAtMs != that.expiresAtMs) {
            return false;
        }
        if (this.viewed != that.viewed) {
            return false;
        }
        if (!Intrinsics.areEqual(this.myReaction, that.myReaction)) {
            return false;
        }
        if (this.cipherBytes != that.cipherBytes) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.id) * 31;
        result = (Integer.hashCode(this.ownerId) + result) * 31;
        result = (this.mediaId.hashCode() + result) * 31;
        // envelope is hashed without a null check, so a record with a null envelope throws here.
        result = (this.envelope.hashCode() + result) * 31;
        result = (Long.hashCode(this.createdAtMs) + result) * 31;
        result = (Long.hashCode(this.expiresAtMs) + result) * 31;
        result = (Boolean.hashCode(this.viewed) + result) * 31;
        String str = this.myReaction;
        // cipherBytes is added last without a trailing multiply by 31.
        return Long.hashCode(this.cipherBytes) + ((result + (str == null ? 0 : str.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Story(id=");
        sb.append(this.id).append(", ownerId=").append(this.ownerId).append(", mediaId=").append(this.mediaId).append(", envelope=").append(this.envelope);
        sb.append(", createdAtMs=").append(this.createdAtMs).append(", expiresAtMs=").append(this.expiresAtMs).append(", viewed=").append(this.viewed).append(", myReaction=").append(this.myReaction);
        return sb.append(", cipherBytes=").append(this.cipherBytes).append(")").toString();
    }
}
