package app.tasks

import com.plugin.data.GroupDto
import com.plugin.data.GroupMemberDto
import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.MessagesFragment

internal class GroupMemberRemoval(
    private val group: GroupDto,
    private val member: GroupMemberDto,
    private val messagesFragment: MessagesFragment,
) {

    suspend fun run() {
        try {
            RetrofitClient.instance.removeGroupMember(group.id, member.id)
        } catch (_: Exception) {}
        // Refresh runs whether or not removal threw; the response itself is never checked.
        messagesFragment.viewModel.refresh()
    }
}
