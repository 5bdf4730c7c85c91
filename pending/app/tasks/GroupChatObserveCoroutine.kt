/*
 * Collects the pinned-message flow and, while the fragment's view binding exists, reveals the
 * gradient strip showing the pinned author and body.
 */
package app.tasks

import android.view.View
import com.plugin.ui.fragments.GroupChatFragment

internal suspend fun groupChatObserveCoroutine(fragment: GroupChatFragment) { // Pinned-strip observer.
        fragment.viewModel.pinnedFlowAlias.collect { msg ->
            val b = fragment.binding ?: return@collect
            if (msg == null) return@collect
            b.topGradient.visibility = View.VISIBLE
            b.pinnedText.text = "📌 ${msg.authorUsername}: ${msg.body}"
        }
}
