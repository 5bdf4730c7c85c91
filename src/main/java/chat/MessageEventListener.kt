package chat

import com.plugin.data.ReactionDto
import com.plugin.ui.fragments.GroupChatFragment
import org.json.JSONObject

/**
 * A change to one message of this group ([event]: message_edited, message_deleted or
 * message_reacted), applied to the loaded copy. Events of other chats are ignored. [kind] 0 is the
 * group chat's.
 */
class MessageEventListener(
    private val kind: Int,
    private val fragment: GroupChatFragment,
    private val event: String,
) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        if (!json.has("groupId") || json.optInt("groupId") != fragment.groupId) return
        val id = json.optLong("messageId", json.optLong("id"))
        if (id <= 0L) return
        val vm = fragment.viewModel
        when (event) {
            "message_deleted" -> vm.removeMessage(id)
            "message_edited" -> vm.updateMessage(id) {
                it.copy(
                    content = json.optString("content", it.content),
                    editedAt = GroupChatFragment.optStringOrNull("edited_at", json)
                        ?: GroupChatFragment.optStringOrNull("editedAt", json) ?: it.editedAt,
                )
            }
            "message_reacted" -> {
                val array = json.optJSONArray("reactions") ?: return
                val reactions = (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map {
                    ReactionDto(it.optString("emoji"), it.optInt("count"), it.optBoolean("mine"))
                }
                vm.updateMessage(id) { it.copy(reactions = reactions) }
            }
        }
    }
}
