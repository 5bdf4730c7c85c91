package chat

import android.text.Editable
import android.text.TextWatcher
import com.plugin.ui.fragments.GroupChatFragment

/** The group chat composer: the send button shows the microphone while it is empty, else send. */
class ComposerWatcher(private val fragment: GroupChatFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val sendButton = fragment.binding?.btnSend ?: return
        val empty = s == null || s.isBlank()
        val iconRes = if (empty) 2131231042 else 2131230920
        // The tag records the icon last set, so the image is only replaced when it changes.
        if (sendButton.getTag(2131297006) != iconRes) {
            sendButton.setTag(2131297006, iconRes)
            sendButton.setImageResource(iconRes)
        }
        sendButton.contentDescription = sendButton.context.getString(if (empty) 2131887535 else 2131887553)
    }
}
