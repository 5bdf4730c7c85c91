/*
 * Mirrors the view model's newer-page loading flag onto the chat list: each emitted true adds a
 * loading footer to the adapter, and each false removes it.
 */
package app.tasks

import com.plugin.ui.fragments.ChatFragment

class ObserveChatJob(
    private val fragment: ChatFragment
) {
    suspend fun run() {
        fragment.getViewModel().loadingNewerState.collect { loading ->

            val adapter = fragment.chatAdapter

            if (loading) {

                adapter.insertLoadFooter()

            } else {

                adapter.removeLoadFooter()

            }
        }
    }
}
