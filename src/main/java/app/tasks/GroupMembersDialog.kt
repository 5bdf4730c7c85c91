/*
 * Loads the latest copy of a group and lists its members in a Material dialog, with a crown after
 * admins. Tapping a name hands that member, along with the group given at construction, to
 * MessagesFragment.confirmRemoveMember.
 */
package app.tasks

import android.content.Context
import com.plugin.data.GroupDto
import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.MessagesFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

internal class GroupMembersDialog(
    private val group: GroupDto,
    private val fragment: MessagesFragment,
    private val context: Context,
    private val showMembers: Boolean,
) {
    suspend fun run() {
        // A failed request or a null body falls back to the group already held, so the dialog
        // still opens.
        val resolvedGroup = try {
            RetrofitClient.instance.getGroup(group.id).body()
        } catch (_: Exception) { null } ?: group
        // Stops if the fragment was detached while the request was suspended.
        if (!fragment.isAdded) return
        val names: Array<CharSequence> = resolvedGroup.members.map { m ->
            buildString { append(m.username); if (m.role == "admin") append(" 👑") }
        }.toTypedArray()
        val builder = MaterialAlertDialogBuilder(context)
        builder.setTitle("${resolvedGroup.memberCount} members")
        builder.setItems(names, object : android.content.DialogInterface.OnClickListener {
            override fun onClick(dialog: android.content.DialogInterface, which: Int) {
                // The tapped index maps straight into members, and an out-of-range index does
                // nothing.
                val member = resolvedGroup.members.getOrNull(which) ?: return
                com.plugin.ui.fragments.MessagesFragment.confirmRemoveMember(
                    context, group, member, fragment,
                )
            }
        })
        builder.setPositiveButton("Done", null)
        builder.show()
    }
}
