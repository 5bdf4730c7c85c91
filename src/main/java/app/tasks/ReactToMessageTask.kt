package app.tasks

import com.plugin.data.ReactRequest
import com.plugin.data.RetrofitClient

class ReactToMessageTask(private val messageId: Long, private val reaction: String) {

    suspend fun run() {
        try {
            // The response is not checked and exceptions are swallowed, so failures are silent.
            RetrofitClient.getInstance().reactToMessage(messageId, ReactRequest(reaction))
        } catch (e: Exception) { }
    }
}
