/*
 * Runs the discover-groups flow from MessagesFragment. The suspend function fetches the browsable
 * groups and reports a failed fetch or an empty list by toast; otherwise it lists the groups in a
 * dialog. A tap launches plugDiscoveredGroup in the fragment's view scope, which plugs in and
 * refreshes the view model only on success. The class adapts the function to the (scope,
 * continuation) form its launcher calls.
 */
package app.tasks

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.plugin.data.GroupBrowseDto
import com.plugin.ui.fragments.MessagesFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Discover groups from the + menu: the groups open to browsing are listed (name, members, plugs);
 * tapping one plugs into it (a join request where the group asks for one), and the lists reload.
 */
suspend fun DiscoverGroupsTask(fragment: MessagesFragment, context: Context) {
    val viewModel = fragment.getViewModel()
    val groups: List<GroupBrowseDto>? = try {
        val response = viewModel.api.browseGroups(null)
        if (response.isSuccessful) response.body() else null
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
    if (groups == null) {
        fragment.showToast("Couldn't load groups")
        return
    }
    if (groups.isEmpty()) {
        fragment.showToast("No groups to discover")
        return
    }
    // The dialog needs an attached fragment, so a fragment detached while the request ran shows
    // nothing.
    if (!fragment.isAdded) return
    val lines = groups.map { g -> "${g.name} \u00b7 ${g.memberCount} members \u00b7 ${g.plugCount} plugs" }
    MaterialAlertDialogBuilder(context)
        .setTitle("Discover groups")
        .setItems(lines.toTypedArray()) { _, which ->
            val group = groups.getOrNull(which) ?: return@setItems
            // With no view scope, the tap does nothing.
            fragment.getViewScopeOrNull()?.launch { plugDiscoveredGroup(fragment, group) }
        }
        .setPositiveButton("Close", null)
        .show()
}

private suspend fun plugDiscoveredGroup(fragment: MessagesFragment, group: GroupBrowseDto) {
    val viewModel = fragment.getViewModel()
    val ok = try {
        viewModel.api.plugGroup(group.id).isSuccessful
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        false
    }
    // Only a successful plug refreshes the lists.
    if (ok) {
        fragment.showToast("Plugged into ${group.name}")
        viewModel.refresh()
    } else {
        fragment.showToast("Couldn't plug into ${group.name}")
    }
}

/** The form the + menu launches (fragment, context, completion): it runs the function above. */
class DiscoverGroupsTask(
    private val fragment: MessagesFragment,
    private val context: Context,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { DiscoverGroupsTask(fragment, context) }.startCoroutineUninterceptedOrReturn(completion)
}
