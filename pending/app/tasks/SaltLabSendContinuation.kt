package app.tasks

import android.view.View
import android.widget.ProgressBar
import com.google.android.material.button.MaterialButton
import com.plugin.ui.fragments.SaltLabFragment
import app.binding.SaltLabBinding
import java.util.concurrent.CancellationException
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
    // The button and progress are reset before onResult receives the possibly null result.
    button.text = label
    progress.visibility = View.GONE
    fragment.setSending(false)
    onResult(b, result)
}
