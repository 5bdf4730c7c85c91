/*
 * Runs a blocking request on Dispatchers.Default and passes its result to a callback along with
 * the fragment's binding. Before the callback, the send button label, progress bar and sending
 * flag are reset. Exceptions from the request become a null result, while cancellation is
 * rethrown. SaltLabSendContinuation holds all the arguments, so the fragment can launch
 * saltLabSend as a suspend lambda.
 */
package app.tasks

import android.view.View
import android.widget.ProgressBar
import com.google.android.material.button.MaterialButton
import com.plugin.ui.fragments.SaltLabFragment
import app.binding.SaltLabBinding
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saltLabSend(
    fragment: SaltLabFragment,
    button: MaterialButton,
    label: CharSequence,
    progress: ProgressBar,
    onResult: (SaltLabBinding, Any?) -> Unit,
    request: () -> Any?,
) {
    val result: Any? = try {
        withContext(Dispatchers.Default) { request() }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }

    // The view may have been destroyed (nulling the binding) while the request ran.
    val b = fragment.binding ?: return
    // These resets run only while the binding exists; after an early return, the button keeps its
    // sending text.
    button.text = label
    progress.visibility = View.GONE
    fragment.setSending(false)
    // onResult must handle a null result, which stands for both a failed request and a request
    // that returned null.
    onResult(b, result)
}

/** SaltLabFragment.startTask's job: [saltLabSend] on the view's scope. */
class SaltLabSendContinuation(
    private val fragment: SaltLabFragment,
    private val button: MaterialButton,
    private val label: CharSequence,
    private val progress: ProgressBar,
    private val onResult: (SaltLabBinding, Any?) -> Unit,
    private val request: () -> Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        saltLabSend(fragment, button, label, progress, onResult, request)
    }
}
