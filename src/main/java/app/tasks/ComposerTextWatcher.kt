/*
 * Reacts to each composer edit in a ChatFragment. afterTextChanged swaps the send button's icon
 * and description between a blank form and a non-blank form. It then drives the contact's typing
 * indicator over SocketManager, keeping the fragment's typingJob as the single pending stop timer.
 */
package app.tasks

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import com.plugin.data.SocketManager
import com.plugin.ui.fragments.ChatFragment
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The direct chat's composer watcher (kind 2). The send button shows the record icon while the
 * text is blank. Typing tells the contact, and a stop follows 1.5 s after the last change (or at
 * once when the text is cleared).
 */
class ComposerTextWatcher(private val kind: Int, private val fragment: ChatFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val binding = fragment.binding ?: return
        // Whitespace-only text counts as empty.
        val empty = s == null || s.isBlank()
        val btn = binding.btnSend
        val sendIconRes = if (empty) 2131231042 else 2131230920
        // The tag holds the icon last applied, so the image is set only when it changes.
        if (btn.getTag(2131297006) != sendIconRes) {
            btn.setTag(2131297006, sendIconRes)
            btn.setImageResource(sendIconRes)
        }
        // The description follows the same blank test as the icon.
        btn.contentDescription = btn.context.getString(if (empty) 2131887535 else 2131887553)

        val contactId = fragment.contactId
        // With no contact (-1), only the button is updated and no typing events are sent.
        if (contactId == -1) return
        val running = fragment.typingJob
        if (empty) {
            running?.cancel(null)
            SocketManager.sendTypingStop(contactId)
            return
        }
        // A start event goes out only when no stop timer is pending. Steady typing therefore sends
        // one start rather than one per keystroke, and after the stop has fired the next keystroke
        // starts again.
        if (running == null || !running.isActive) {
            SocketManager.emit("typing", JSONObject().put("recipientId", contactId).put("isTyping", true))
        }
        running?.cancel(null)
        // Each change restarts the timer; it runs in the view's lifecycle scope, so it is
        // cancelled along with the view.
        fragment.typingJob = fragment.viewLifecycleOwner.lifecycleScope.launch { typingStopDelay(fragment) }
    }
}
