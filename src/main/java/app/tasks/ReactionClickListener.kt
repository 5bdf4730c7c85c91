/*
 * Sends one emoji reaction for one message on the fragment's lifecycle scope; the row itself is
 * not changed here.
 */
package app.tasks

import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.plugin.data.MessageDto
import com.plugin.data.ReactRequest
import com.plugin.data.RetrofitClient
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * A reaction tapped in a message's menu (kind 0: a DM, 1: a group chat): the menu closes and the
 * reaction is sent; the message_reacted event then redraws the row.
 */
class ReactionClickListener(
    private val fragment: Fragment,
    private val message: MessageDto,
    private val emoji: String,
    private val dialogRef: Ref.ObjectRef<*>,
    private val kind: Int,
) : View.OnClickListener {

    /**
     * The dialog is read from the reference at tap time; if the reference holds no Dialog, nothing
     * closes.
     */
    override fun onClick(v: View?) {
        (dialogRef.element as? Dialog)?.dismiss()
        // Rows not yet stored on the server (id 0) cannot be reacted to.
        if (message.id == 0L) return
        fragment.lifecycleScope.launch {
            try {
                // The reply is not checked and exceptions are swallowed, so a failed reaction
                // shows nothing.
                RetrofitClient.instance.reactToMessage(message.id, ReactRequest(emoji))
            } catch (_: Exception) {
            }
        }
    }
}
