/*
 * Loads possible forward destinations and lets the user pick one. Conversations and groups are
 * fetched at the same time, and each fetch yields null on failure, so the dialog still appears
 * when only one list loads. Entries with a non-positive id, or matching the excluded contact or
 * group, are dropped. The rest become NavEntry rows whose route is the displayed label. Picking a
 * row hands off to ConversationPickListener, which gets the same target list so that row indexes
 * line up.
 */
package app.chat

import android.widget.Toast
import androidx.core.os.bundleOf
import kotlinx.coroutines.async
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.fragment.app.Fragment
import com.plugin.R
import com.plugin.data.DmLocalStore
import com.plugin.data.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

internal class ForwardTargetLoader(
    private val fragment: Fragment,
    private val excludeContactId: Int?,
    private val excludeGroupId: Int?,
    private val tabId: Int,
    private val callback: ChatItem,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    /** RequestHelper.startSync launches the loader as a coroutine block. */
    override suspend fun invoke(scope: CoroutineScope) = scope.load()

    suspend fun CoroutineScope.load() {
        val apiService = RetrofitClient.getInstance()

        // Both requests start before either is awaited, so the wait is about as long as the slower
        // one.
        val chatsDeferred = async { ConversationsFetcher(apiService).fetch() }
        val groupsDeferred = async { GroupsFetcher(apiService).fetch() }

        val chats = chatsDeferred.await()
        val groups = groupsDeferred.await()

        // This runs after both awaits. If fragment.context is null by then, nothing is shown and no toast
        // appears.
        val context = fragment.context ?: return

        // This applies only when both fetches failed. Successful but empty lists fall through to
        // the no-target toast below.
        if ((chats == null) && (groups == null)) {
            Toast.makeText(context, R.string.toast_could_not_load, Toast.LENGTH_LONG).show()

            return
        }

        val targets = ArrayList<NavEntry>()

        // A failed list contributes no rows here.
        for (chat in chats ?: emptyList()) {
            if (chat.contactId <= 0) {
                continue
            }

            if ((excludeContactId != null) && (chat.contactId == excludeContactId)) {
                continue
            }

            val username = chat.contactUsername

            // The label comes from a locally stored custom name first, then a non-blank
            // contactName, then the username, then an empty string. Example: no custom name and a
            // blank contactName gives the username.
            var label = DmLocalStore.customName(chat.contactId)

            if (label == null) {
                label = (chat.contactName?.takeUnless { it.isBlank() })
            }

            label = (label ?: (username ?: ""))

            val route = context.getString(
                R.string.forward_target_dm,
                label
            )

            // The username falls back to an empty string, so the contactUsername key is always
            // present in the bundle.
            targets.add(
                NavEntry(
                    route,
                    2131296518,
                    bundleOf(
                        "contactId" to chat.contactId,
                        "contactUsername" to (username ?: "")
                    )
                )
            )
        }

        for (group in groups ?: emptyList()) {
            if (group.id <= 0) {
                continue
            }

            if ((excludeGroupId != null) && (group.id == excludeGroupId)) {
                continue
            }

            val route = context.getString(
                R.string.forward_target_group,
                (group.name ?: "")
            )

            targets.add(
                NavEntry(
                    route,
                    2131296663,
                    bundleOf(
                        "groupId" to group.id,
                        "groupName" to (group.name ?: "")
                    )
                )
            )
        }

        // This also covers the case where every entry was filtered out by id or exclusion.
        if (targets.isEmpty()) {
            Toast.makeText(context, R.string.toast_no_chat_to_forward, Toast.LENGTH_LONG).show()

            return
        }

        val builder = MaterialAlertDialogBuilder(context)
        builder.setTitle(R.string.fmt_forward_title)
        // Rows follow the order of targets, so the index the listener receives selects the
        // matching entry.
        builder.setItems(
            targets.map { it.route }.toTypedArray<CharSequence>(),
            ConversationPickListener(
                fragment,
                tabId,
                targets,
                callback
            )
        )
        builder.setNegativeButton(android.R.string.cancel, null)
        builder.show()
    }
}
