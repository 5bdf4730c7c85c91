package app.tasks

import android.content.DialogInterface
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.plugin.data.MessageDto
import com.plugin.data.MessageLock
import com.plugin.ui.fragments.ChatFragment
import kotlinx.coroutines.launch

/**
 * The Unlock button of ChatFragment.promptUnlock: tries the typed passphrase on [payload] (the
 * message's envelope without its attempt policy). A message without a policy counts no attempts.
 */
class UnlockDialogListener(
    private val input: EditText,
    private val fragment: ChatFragment,
    private val dto: MessageDto,
    private val policy: MessageLock.AttemptPolicy?,
    private val payload: String,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val passphrase = input.text?.toString() ?: return
        if (passphrase.isEmpty()) return
        val attemptPolicy = policy ?: MessageLock.AttemptPolicy(0, "none", payload)
        fragment.lifecycleScope.launch {
            fragment.unlockMessage(dto, passphrase, attemptPolicy, payload)
        }
    }
}
