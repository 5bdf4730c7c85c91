package app.tasks

import com.plugin.ui.fragments.MessagesFragment

class MessagesObserverSetup(private val fragment: MessagesFragment) {
    suspend fun observe() {
        // The emitted value itself is ignored; each emission only notifies the fragment.
        fragment.getViewModel().state.collect { fragment.onMessageReceived() }
    }
}
