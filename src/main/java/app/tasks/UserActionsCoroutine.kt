/*
 * Builds and shows the action menu for a user in a group chat. The fetched user supplies the name
 * and the plug and ignore flags. If the fetch fails, the passed name is used and both flags read
 * as false. Group membership decides whether admin actions appear.
 */
package app.tasks

import app.ui.dialog.InsetDialogBuilder
import com.plugin.data.RetrofitClient
import com.plugin.data.TokenManager
import com.plugin.ui.fragments.GroupChatFragment

suspend fun GroupChatFragment.showUserActions(userId: Int, initialUsername: String) {
    val fullUser = try {
        val r = RetrofitClient.instance.getUser(userId)
        if (r.isSuccessful) r.body() else null
    } catch (e: Exception) { null }

    // The fetch suspends, so the fragment may be detached by now; then no dialog is shown.
    val ctx = context ?: return
    if (!isAdded) return

    val username = fullUser?.username ?: initialUsername
    val isPlugged = fullUser?.iPluggedThem == 1
    val isBlocked  = fullUser?.iBlockedThem == 1

    // Build options list
    val options = ArrayList<Pair<String, () -> Unit>>()

    options.add("👤  View profile" to { activity?.openUserProfile(userId) })

    // Group admin actions
    val members  = groupViewModel().groupLive.value?.members.orEmpty()
    val myId     = TokenManager.userId
    val me       = members.find { it.id == myId }
    val amAdmin  = me?.role == "admin"
    val member   = members.find { it.id == userId }

    // Admin actions appear only when the current user is a group admin and the target is a member.
    if (amAdmin && member != null) {
        options.add("✏️  Set nickname"  to {
            onSetNickname(userId, username, member)
        })
        // No mute or kick options are offered against another admin.
        if (member.role != "admin") {
            // A non-blank mutedUntil counts as muted, so only unmute is offered; otherwise the
            // mute choices are 1 and 24 hours.
            val isMuted = !member.mutedUntil.isNullOrBlank()
            if (isMuted) {
                options.add("🔊  Unmute in this group" to {
                    confirmGroupPunish(userId, username, "unmute")
                })
            } else {
                options.add("🔇  Mute @$username 1h"  to { confirmGroupPunish(userId, username, "mute", 1) })
                options.add("🔇  Mute @$username 24h" to { confirmGroupPunish(userId, username, "mute", 24) })
            }
            options.add("🚪  Kick @$username"           to { confirmGroupPunish(userId, username, "kick") })
        }
    }

    // An ignored user gets only the undo entry; the plug toggle and the ignore entry appear
    // otherwise.
    if (isBlocked) {
        options.add("🔔  Stop ignoring @$username" to { activity?.confirmBlockUser(userId, username, blocked = true) { sendMessage("!") } })
    } else {
        if (isPlugged)     options.add("🔌  Unplug @$username" to { activity?.confirmUnplugUser(userId, username)  { sendMessage("!") } })
        else               options.add("🔌  Plug in to @$username" to { activity?.confirmPlugInUser(userId, username, anonymous = false) { sendMessage("+") } })
        options.add("🔕  Ignore @$username" to { activity?.confirmBlockUser(userId, username) { sendMessage("!") } })
    }

    // Labels keep the list order, so the dialog's index picks the matching action.
    val labels = options.map { it.first }
    InsetDialogBuilder(ctx)
        .withTitle("@$username")
        .withItems(labels.toTypedArray()) { _, i -> options[i].second() }
        .withPositiveButton("Cancel", null)
        .show()
}
