/*
 * Waits 1.5 seconds, then sends typing-stop for the contact; cancellation during the wait skips
 * sending.
 */
package app.tasks

import com.plugin.data.SocketManager
import com.plugin.ui.fragments.ChatFragment
import kotlinx.coroutines.delay

suspend fun typingStopDelay(fragment: ChatFragment) {
    delay(1500L)
    SocketManager.sendTypingStop(fragment.contactId)
}
