/*
 * Routes each scroll event to the chat screen that owns the list, calling that screen's own method
 * names by kind.
 */
package app.recycler

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.plugin.ui.fragments.ChatFragment
import com.plugin.ui.fragments.GroupChatFragment

/**
 * The message list's scroll listener. Kind 1 is a direct chat, kind 2 a group chat: each scroll
 * updates the jump-to-bottom button and asks for the older page when the top rows show.
 */
class ChatScrollListener(private val kind: Int, private val fragment: Fragment) : RecyclerView.OnScrollListener() {
    /**
     * RecyclerView also calls this after a layout with dx and dy of 0, so both updates run then
     * too, not only on a finger scroll.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Any kind other than 1 takes the group path; a fragment of the other type throws
        // ClassCastException at the cast.
        if (kind == 1) {
            val chat = fragment as ChatFragment
            chat.updateScrollFab()
            chat.loadOlderMessages()
        } else {
            val group = fragment as GroupChatFragment
            group.updateScrollButton()
            group.maybeLoadOlder()
        }
    }
}
