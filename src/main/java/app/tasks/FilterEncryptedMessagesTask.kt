/*
 * Runs validateMessageLock concurrently in the given scope for each encrypted message (isEncrypted
 * equals 1) with a nonzero id, then waits for all and returns the results in input order.
 */
package app.tasks

import com.plugin.data.MessageDto
import com.plugin.ui.fragments.ChatSettingsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun filterEncryptedMessages(scope: CoroutineScope, messages: List<MessageDto>, fragment: ChatSettingsFragment, chatKey: String): List<Long?> {
        return messages.filter { (it.id != 0L) && (it.isEncrypted == 1) }.map { message ->
            scope.async { validateMessageLock(fragment, message, chatKey) }
        }.awaitAll().toList()
}
