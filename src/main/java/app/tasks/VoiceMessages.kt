// Java callers (GroupChatCollector) call these as Checks.isAudioMessage and Checks.parseAudio.
@file:JvmName("Checks")

package app.tasks

import app.media2.AudioMedia
import app.media2.VoiceSender
import com.plugin.data.MessageDto

/** A voice note: typed "voice", or content that holds a voice token. */
@JvmName("isAudioMessage")
fun isVoiceMessage(dto: MessageDto): Boolean =
    dto.messageType == "voice" || VoiceSender.parseVoiceContent(dto.content) != null

/**
 * The clip a voice message plays. A locked message's token is its text, which [resolver]
 * (ChatMessageHandler 15 or 16, GroupChatCallback2 29) looks up; null while that text is not known.
 */
@JvmName("parseAudio")
fun voiceClipFor(dto: MessageDto, resolver: (MessageDto) -> Any?): AudioMedia? {
    val token = if (app.chat.isProtectedMessage(dto)) {
        resolver.invoke(dto) as String?
    } else {
        dto.content
    }
    return VoiceSender.parseVoiceContent(token)
}
