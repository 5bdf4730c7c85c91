package app.story;

import com.plugin.data.StoryAudience;

import java.util.List;

import app.media2.MyStory;
import app.media2.StoryRecord;
import app.media2.UserProfile;
import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable snapshot of one story. Only viewers is required; every other reference may be null.
 */
public final class StoryDraftState {
    public final int id;
    public final UserProfile media;
    public final boolean isOwn;
    public final long timestamp;
    public final String mediaUrl;
    public final boolean allowReplies;
    public final String caption;
    public final int duration;
    public final List viewers;
    public final StoryAudience audience;
    public final boolean viewed;
    public final StoryRecord overlay;
    public final MyStory sticker;
    /** Whether the story is a video (the sixth slot, allowReplies; StoryItems.kt reads it the same way). */
    public final boolean isVideo;
    /** The viewer's reaction to the story (the seventh slot, caption), or null. */
    public final String link;
    /** The viewer's names for isOwn and the owner (media). */
    public final boolean isMine;
    public final UserProfile displayUser;

    public StoryDraftState(int id, UserProfile media, boolean isOwn, long timestamp, String mediaUrl,
            boolean allowReplies, String caption, int duration, List viewers, StoryAudience audience,
            boolean viewed, StoryRecord overlay, MyStory sticker) {
        // A null viewers list fails here, before any field is assigned.
        Intrinsics.checkNotNullParameter(viewers, "viewers");
        this.id = id;
        this.media = media;
        this.isOwn = isOwn;
        this.timestamp = timestamp;
        this.mediaUrl = mediaUrl;
        this.allowReplies = allowReplies;
        this.caption = caption;
        this.duration = duration;
        this.viewers = viewers;
        this.audience = audience;
        this.viewed = viewed;
        this.overlay = overlay;
        this.sticker = sticker;
        this.isVideo = allowReplies;
        this.link = caption;
        this.isMine = isOwn;
        this.displayUser = media;
    }

    public final int getId() {
        return this.id;
    }

    /** overlay under the name StoryViewModel reads (first-commit name). */
    public final StoryRecord getRemoteStory() {
        return overlay;
    }
}
