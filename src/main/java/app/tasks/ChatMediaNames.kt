package app.tasks

import app.media2.AudioMedia
import app.media2.PlaybackSnapshot
import app.media2.SnapSender
import app.media2.UploadState
import app.media2.VoicePlayer
import app.media2.VoiceSender
import app.upload.BubblePrefs

// ChatFragment's names for members of the media objects it calls as SnapOutbox (SnapSender),
// VoiceOutbox (VoiceSender; its pendingFor is VoiceSender's own) and VoiceStore (VoicePlayer).

/** The snaps of the current user still sending to [target], oldest first. */
fun SnapSender.pendingFor(target: BubblePrefs): List<UploadState> = listEventsFor(target)

/** The voice note a message's content carries, or null. */
fun VoiceSender.parsePayload(content: String?): AudioMedia? = parseVoiceContent(content)

/** The id of the clip playing now, or null. */
val VoicePlayer.playingId: String?
    get() = currentKey

/** The playback state of [clip]. */
fun VoicePlayer.stateOf(clip: AudioMedia): PlaybackSnapshot = status(clip)
