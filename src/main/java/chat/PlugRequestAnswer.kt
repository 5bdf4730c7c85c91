package chat

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.plugin.ui.fragments.GroupChatFragment

/** Accepting a request to join the group, once the user has confirmed it. */
class PlugRequestAnswer(
    private val context: Context,
    private val fragment: GroupChatFragment,
    private val memberId: Int,
    private val message: String,
) : () -> Unit {

    override fun invoke() {
        GroupChatFragment.handlePlugRequest(fragment, memberId, message, true)
    }

    companion object {
        /** Asks whether to let the requester in: the request's [message], in group [groupName]. */
        @JvmStatic
        fun confirm(context: Context, message: String, groupName: String, answer: () -> Unit) {
            MaterialAlertDialogBuilder(context)
                .setTitle(groupName)
                .setMessage(message)
                .setPositiveButton("Accept") { _, _ -> answer() }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }
}
