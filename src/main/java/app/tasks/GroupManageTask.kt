package app.tasks

import android.content.Context
import android.content.DialogInterface
import app.ui.dialog.InsetDialogBuilder
import com.plugin.R
import com.plugin.data.GroupDto
import com.plugin.data.RetrofitClient
import com.plugin.ui.fragments.MessagesFragment
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Open the per-group manage dialog.
 *
 * Pulls a fresh [GroupDto] first and falls back to the given one when the
 * fetch fails or returns no body.
 */
internal suspend fun MessagesFragment.manageGroup(
    group: GroupDto,
    ctx: Context,
) {
    // Pull the freshest copy of the group so the dialog reflects current state.
    val fresh = try {
        // A non-2xx response yields a null body, so it also falls back to the given group.
        RetrofitClient.getInstance().getGroup(group.id).body() ?: group
    } catch (_: Exception) {
        group
    }

    // Host fragment no longer attached → bail silently.
    if (!isAdded) return

    val labels = arrayOf<CharSequence>(
        MessagesFragment.buildStatusText(ctx, "👥  Members & ranks", getString(R.string.group_manage_members_subtitle)),
        MessagesFragment.buildStatusText(ctx, "📜  Group rules", getString(R.string.group_manage_rules_subtitle)),
        MessagesFragment.buildStatusText(ctx, "🔔  Auto-reminder", getString(R.string.group_manage_reminder_subtitle)),
        MessagesFragment.buildStatusText(ctx, "📸  Screenshots", getString(R.string.group_manage_screenshots_subtitle)),
    )

    val dialogBuilder = InsetDialogBuilder(ctx)
    // The title uses the refreshed name, which can differ from the passed group.
    dialogBuilder.withTitle("Manage ${fresh.name}")
        .withItems(labels, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // which is the tapped row's index, 0 to 3 in labels order. Reordering labels
                // changes which action runs. The refreshed copy is passed on.
                GroupActionListener(this@manageGroup, fresh, 2).onClick(dialog, which)
            }
        })

    dialogBuilder.show()
}

/** The form the group menu's admin tools launch (group, fragment, context, completion): it runs [manageGroup]. */
class GroupManageTask(
    private val group: GroupDto,
    private val fragment: MessagesFragment,
    private val context: Context,
    completion: kotlin.coroutines.Continuation<*>?,
) : Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?> {
    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: kotlin.coroutines.Continuation<Unit>): Any? =
        suspend { fragment.manageGroup(group, context) }.startCoroutineUninterceptedOrReturn(completion)
}
