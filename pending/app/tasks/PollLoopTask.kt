/*
 * Repeats MessageRepository.syncMessages for the owner while owner.hasMoreOlder ends a pass true;
 * each pass sets typingFlag to the inverse of its result and clears connectedFlag.
 */
package app.tasks

import java.util.concurrent.CancellationException

class PollLoopTask(
    private val owner: MessageRepository
) {

    suspend fun run() {
        var hasNewActivity = false
        // Sync again whenever the flag was raised while a sync was running
        do {
            owner.hasMoreOlder = false
            hasNewActivity = try {
                MessageRepository.syncMessages(owner)
            } catch (e: CancellationException) {
                // Rethrow so cancellation ends the coroutine instead of counting as no activity.
                throw e
            } catch (e: Exception) {
                false
            }

            owner.typingFlag.value = !hasNewActivity
            owner.connectedFlag.value = false
        } while (owner.hasMoreOlder)
    }
}
