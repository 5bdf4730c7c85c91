/*
 * Value record for one of the user's own stories: ids, envelope, audience, creation and expiry
 * times in milliseconds, cipher size, view count and viewer list. equals, hashCode and toString
 * cover every field in the same order, so two instances with the same contents compare equal and
 * hash alike.
 */
package app.media2;

import com.plugin.data.StoryAudience;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;


public final class MyStory {
    public final int id;
    public final String mediaId;
    public final StoryPayloadEncoder envelope;
    public final StoryAudience audience;
    public final long createdAtMs;
    public final long expiresAtMs;
    public final long cipherBytes;
    public final int viewCount;
    /**
     * Raw List stored exactly as passed; the constructor makes no copy, so later changes to the
     * caller's ArrayList show up here and in equals and hashCode.
     */
    public final List viewers;
    public MyStory(int id, String mediaId, StoryPayloadEncoder wrappedKey, StoryAudience audience, long createdAtMs, long expiresAtMs, long cipherBytes, int viewCount, ArrayList viewers) {
        Intrinsics.checkNotNullParameter(mediaId, "mediaId");
        Intrinsics.checkNotNullParameter(audience, "audience");
        this.id = id;
        this.mediaId = mediaId;
        this.envelope = wrappedKey;
        this.audience = audience;
        this.createdAtMs = createdAtMs;
        this.expiresAtMs = expiresAtMs;
        this.cipherBytes = cipherBytes;
        this.viewCount = viewCount;
        this.viewers = viewers;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MyStory)) {
            return false;
        }
        MyStory other = (MyStory) obj;
        if (this.id != other.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mediaId, other.mediaId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.envelope, other.envelope)) {
            return false;
        }
        // StoryAudience is an enum, so comparing by identity is the same as comparing by value.
        if (this.audience != other.audience) {
            return false;
        }
        if (this.createdAtMs != other.createdAtMs) {
            return false;
        }
        if (this.expiresAtMs != other.expiresAtMs) {
            return false;
        }
        if (this.cipherBytes != other.cipherBytes) {
            return false;
        }
        if (this.viewCount != other.viewCount) {
            return false;
        }
        return Intrinsics.areEqual(this.viewers, other.viewers);
    }

    public int hashCode() {
        // Standard 31-multiplier fold: each field's hash is added to the running total, which is
        // then multiplied by 31, so field order affects the result.
        int i = Integer.hashCode(this.id) * 31;
        int i2 = (this.mediaId.hashCode() + i) * 31;
        // A null envelope contributes 0, which matches Intrinsics.areEqual treating two null
        // envelopes as equal.
        int i3 = (i2 + (this.envelope == null ? 0 : this.envelope.hashCode())) * 31;
        int i4 = (this.audience.hashCode() + i3) * 31;
        int h = (Long.hashCode(this.createdAtMs) + i4) * 31;
        int h2 = (Long.hashCode(this.expiresAtMs) + h) * 31;
        int h3 = (Long.hashCode(this.cipherBytes) + h2) * 31;
        int f = (Integer.hashCode(this.viewCount) + h3) * 31;
        // Unlike envelope, viewers has no null guard here, so hashCode needs a non-null list.
        return this.viewers.hashCode() + f;
    }

    public String toString() {
        int i = this.id;
        String str = this.mediaId;
        StoryPayloadEncoder bVar = this.envelope;
        StoryAudience storyAudience = this.audience;
        long j = this.createdAtMs;
        long j2 = this.expiresAtMs;
        long j3 = this.cipherBytes;
        int i2 = this.viewCount;
        List list = this.viewers;
        // A null envelope prints as "null"; any other envelope prints through its own toString.
        return "MyStory(id=" + i + ", mediaId=" + str + ", envelope=" + bVar + ", audience=" + storyAudience + ", createdAtMs=" + j + ", expiresAtMs=" + j2 + ", cipherBytes=" + j3 + ", viewCount=" + i2 + ", viewers=" + list + ")";
    }
}
