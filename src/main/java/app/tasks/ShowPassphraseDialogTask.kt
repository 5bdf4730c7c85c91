/*
 * Works out which passphrase protects a message on the Default dispatcher, then shows it in a
 * dialog. The fragment's context is checked only after the lookup, because the fragment may have
 * detached while it ran. A missing passphrase gives a toast instead of the dialog.
 */
package app.tasks

import android.widget.TextView
import app.ui.dialog.InsetDialogBuilder
import com.plugin.ui.fragments.ChatFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ShowPassphraseDialogTask(
    private val fragment: ChatFragment,
    private val title: String,
    private val message: String,
    private val items: List<String>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    /** MessageActionTask launches the task as a coroutine block. */
    override suspend fun invoke(scope: CoroutineScope) = run()


    suspend fun run() {
        val token = withContext(Dispatchers.Default) {
            DmCryptoEngine.resolvePassphrase(title, message, items)
        }
        // A detached fragment ends the task without any message.
        val ctx = fragment.context ?: return
        if (token == null) {
            fragment.showToast("Couldn't find the passphrase for this message")
            return
        }

        val box = TextView(ctx).apply {
            text = token
            textSize = 16f
            setTextColor(ctx.getColor(com.plugin.R.color.textPrimary))
            setTextIsSelectable(true)
            // Converts 16 dp to pixels, so a density of 2.0 gives 32 px on every side.
            val pad = (16 * ctx.resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        // The selectable TextView lets the user copy the passphrase.
        InsetDialogBuilder(ctx).apply {
            setTitle("Passphrase for this message")
            setMessage(
                "This is the exact passphrase protecting this message — " +
                    "it may be an older one if you've rotated since sending it.",
            )
            setCustomView(box)
            setNegativeButton("Close", null)
            show()
        }
    }
}
