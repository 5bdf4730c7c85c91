package app.tasks

import com.plugin.data.PassphraseStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PassphraseHistorySync(
    private val viewModel: MessageRepository,
    private val chatId: Int
) {
    /**
     * If reading the passphrases throws, the sync returns without refreshing.
     */
    suspend fun sync() {
        // Fingerprint the known passphrases and compare it with the value stored
        // for each entry; a mismatch or an unset entry triggers a refresh on the main thread.
        val key: Int = try {
            (PassphraseStore.historyFor(chatId) + listOf(PassphraseStore.passphraseFor(chatId))).hashCode()
        } catch (e: Exception) { return }
        // With no recorded failures this is false, so no refresh runs.
        val anyFailed = viewModel.decryptFailures.values.any { it != key }
        if (anyFailed) {
            withContext(Dispatchers.Main) { viewModel.resetDecryptState() }
        }
    }
}
