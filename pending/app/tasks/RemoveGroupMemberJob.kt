package app.tasks

import com.plugin.data.GroupDto
import com.plugin.data.GroupMemberDto
import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.MessagesFragment

class RemoveGroupMemberJob(
    private val dto: GroupDto,
    private val member: GroupMemberDto,
    private val fragment: MessagesFragment
) {
    suspend fun run() {
        // Errors are ignored; the refresh below runs whether or not the removal succeeded.
        try {
            RetrofitClient.getInstance().removeGroupMember(dto.id, member.id)

        } catch (e: Exception) {
            // Swallowed

        }

        fragment.getViewModel().refresh()
    }
}
