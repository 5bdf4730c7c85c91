package chat

import com.plugin.data.PlugResolveRequest
import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.GroupChatFragment

/**
 * Answers a request to join the group (group_plug_request) from inside the chat: [accept] adds
 * [memberId] to the group, otherwise the request is rejected. [message] is the request's text
 * the user answered. The outcome is shown as a toast.
 */
class AnswerPlugRequestTask(
    private val accept: Boolean,
    private val memberId: Int,
    private val fragment: GroupChatFragment,
    private val message: String,
) {
    suspend fun run() {
        val ok = try {
            RetrofitClient.instance.resolveGroupPlug(
                fragment.groupId, memberId, PlugResolveRequest(if (accept) "accept" else "reject")
            ).isSuccessful
        } catch (e: Exception) {
            false
        }
        GroupChatFragment.showResultToast(fragment, if (accept) "Added to the group" else "Request declined", ok)
    }
}
