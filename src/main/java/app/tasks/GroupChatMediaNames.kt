/*
 * Gives group chat callers their own names for media calls. tokenOf and page forward their
 * arguments unchanged to SnapSender.localMediaId and MediaApi.groupSnapMeta. FragmentStringAction
 * is a no-argument callback that hands its temp id to the group view model's remove.
 */
package app.tasks

import app.media2.SnapSender
import com.plugin.data.MediaApi
import com.plugin.data.SnapMetaDto
import retrofit2.Response
import com.plugin.ui.fragments.GroupChatFragment

// The group chat's names for members of the media objects it calls (GroupChatCallback2).

/** The temp id of one's own snap row still sending ("PSNAP-LOCAL." content), or null: SnapSender.localMediaId. */
fun SnapSender.tokenOf(content: String?): String? = localMediaId(content)

/**
 * Runs when one's own pending send was removed from its status dialog (kind 1 a snap, kind 2 a
 * voice note): its row, kept under [tempId], leaves the list, as ChatSendAction does in a direct chat.
 */
class FragmentStringAction(
    @JvmField val kind: Int,
    @JvmField val fragment: GroupChatFragment,
    @JvmField val tempId: String,
) : () -> Unit {
    override fun invoke() {
        // remove drops both the send state and the pending row, so this one call clears the item.
        fragment.viewModel.remove(tempId)
    }
}

/** The group's snap view states on the page before [beforeId] (GroupSnapMetaFetch): MediaApi.groupSnapMeta. */
suspend fun MediaApi.page(groupId: Int, limit: Int, beforeId: Long?): Response<List<SnapMetaDto>> =
    groupSnapMeta(groupId, limit, beforeId)
