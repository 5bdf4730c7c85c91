/*
 * Builds the quoted line in a reply bar: fixed labels for snaps and voice notes, and protected
 * text hidden unless it is known.
 */
package app.chat

import android.content.Context
import app.media2.VoiceSender
import com.plugin.R
import com.plugin.data.MessageDto
import com.plugin.data.MessageLock

/** A message whose text is sealed with a passphrase: marked encrypted, or an envelope. */
fun isProtectedMessage(dto: MessageDto): Boolean = dto.isEncrypted == 1 || MessageLock.isEnvelope(dto.content)

/**
 * The one-line quote of [dto] in a reply bar. [text] is its readable text when known (the
 * decrypted text of a protected message); a protected message whose text is not known shows the
 * locked mark.
 */
fun replyPreviewText(context: Context, dto: MessageDto, text: String?): CharSequence {
    if (dto.messageType == "snap") return "📸 Snap"
    // Checks the known text first, so a protected voice note is recognised once its decrypted text
    // parses as a voice payload.
    if (dto.messageType == "voice" || VoiceSender.parseVoiceContent(text ?: dto.content) != null) {
        return context.getString(R.string.conv_preview_le_format)
    }
    // A protected message with null text shows media_locked, while an unprotected one falls back
    // to dto.content below.
    if (isProtectedMessage(dto)) return text ?: context.getString(R.string.media_locked)
    return text ?: dto.content
}
