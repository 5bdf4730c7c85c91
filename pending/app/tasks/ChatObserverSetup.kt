package app.tasks

import com.plugin.ui.fragments.ChatFragment

class ChatObserverSetup(
    private val fragment: ChatFragment
) {
    suspend fun observe() {
        // Only true triggers a refresh; false emissions are ignored.
        fragment.getViewModel().refreshCountState.collect { needsRefresh ->
            if (needsRefresh) {
                fragment.performRefresh()
            }
        }
    }
}
