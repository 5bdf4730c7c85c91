package app.media2

import androidx.recyclerview.widget.RecyclerView
import com.plugin.ui.fragments.GroupChatFragment

/**
 * The end of a jump to a quoted message (kind 4: the group chat). A message that cannot be found is
 * reported; a loaded one is scrolled to, at once if its row is listed, else when the list update
 * that brings it in lands.
 */
class JumpResultCallback(
    private val kind: Int,
    private val messageId: Long,
    private val fragment: GroupChatFragment,
) : (Boolean) -> Unit {

    override fun invoke(found: Boolean) {
        // Another jump started meanwhile, or the view is gone: this one is stale.
        if (fragment.anchorId != messageId || fragment.binding == null) return
        if (!found) {
            fragment.anchorId = null
            fragment.toast(fragment.getString(2131887383), false)
            return
        }
        if (fragment.jumpToMessage(messageId)) {
            fragment.anchorId = null
            return
        }
        val adapter = fragment.adapter
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = retry()

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = retry()

            fun retry() {
                val pending = fragment.anchorId == messageId && fragment.binding != null
                if (!pending || fragment.jumpToMessage(messageId)) {
                    adapter.unregisterAdapterDataObserver(this)
                    if (pending) fragment.anchorId = null
                }
            }
        })
    }
}
