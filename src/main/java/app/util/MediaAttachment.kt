package app.util

import app.media2.AudioMedia
import app.media2.VoiceSender

/**
 * The voice clip a message's decrypted text carries (a PVOICE1 token, as VoiceSender reads it), or
 * null when the text holds none.
 */
fun parseMediaAttachment(text: String?): MediaAttachment? =
    VoiceSender.parseVoiceContent(text)?.let { MediaAttachment(it) }

/** A clip parsed from a message's plaintext, held while that plaintext is shown. */
class MediaAttachment(val media: AudioMedia) {

    /** Wipes the clip's key from memory once the plaintext is hidden again. */
    fun release() {
        media.file?.key?.fill(0)
    }
}
