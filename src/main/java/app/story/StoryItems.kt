package app.story

import app.media2.MyStory
import app.media2.StoryRecord
import app.media2.UserProfile
import com.plugin.data.StoryAudience

/*
 * StoryViewModel builds and reads one story of the viewer (StoryDraftState, the Java value class)
 * under its own names: convId is the owner (media), ts the time, text the caption (mediaUrl),
 * isVideo (allowReplies), reaction (caption), readCount (duration), readers (viewers), canReply
 * (viewed), remoteStory (overlay) and myStory (sticker).
 */

fun ConversationItem(
    id: Int,
    convId: UserProfile?,
    isOwn: Boolean,
    ts: Long,
    text: String?,
    isVideo: Boolean,
    reaction: String?,
    readCount: Int,
    readers: List<Any?>,
    audience: StoryAudience?,
    canReply: Boolean,
    remoteStory: StoryRecord?,
    myStory: MyStory?
): StoryDraftState =
    StoryDraftState(id, convId, isOwn, ts, text, isVideo, reaction, readCount, readers, audience, canReply, remoteStory, myStory)

/** Whether the viewer may reply (an own story only when it has an envelope). */
val StoryDraftState.canReply: Boolean get() = viewed
