/*
 * Routes one asynchronous result back to the admin screen, with the action code picking what
 * happens. Results arrive through invoke, which turns them into an IP-history dialog or passes
 * them on as a Boolean to onResult. Each branch acts only while the fragment is still added.
 */
package app.tasks

import com.plugin.data.AdminIpHistory
import com.plugin.ui.fragments.AdminFragment

/**
 * Result callbacks for the admin screen; [action] selects which one runs.
 */
class AdminActionCallback(
    private val fragment: AdminFragment,
    private val action: Int) : (Any?) -> Unit {

    /**
     * Runs only when arg is true, so a false result changes nothing on screen. Ban and unban first
     * set the fragment's flag and the selected user's isBanned (1 or 0), and only then redraw the
     * buttons.
     */
    fun onResult(arg: Boolean) {
        when (action) {
            ACTION_SEARCH -> {
                if (arg && fragment.isAdded) {
                    fragment.submitSearch()
                }
            }
            ACTION_UNBAN -> {
                if (arg && fragment.isAdded) {
                    fragment.banned = false
                    fragment.viewModel.selectedUser = fragment.viewModel.selectedUser?.copy(isBanned = 0)
                    fragment.updateActionButtons()
                }
            }
            ACTION_BAN -> {
                if (arg && fragment.isAdded) {
                    fragment.banned = true
                    fragment.viewModel.selectedUser = fragment.viewModel.selectedUser?.copy(isBanned = 1)
                    fragment.updateActionButtons()
                }
            }
            ACTION_RESET_FILTERS -> {
                if (arg && fragment.isAdded) {
                    fragment.resetFilters()
                }
            }
            else -> {
                // Any action code other than 0 to 3 that reaches here clears the email field.
                if (arg && fragment.isAdded) fragment.binding!!.emailInput.setText("")
            }
        }
    }

    /**
     * Only the IP-history action accepts a non-Boolean result; every other action expects a
     * Boolean.
     */
    override fun invoke(result: Any?) { when (action) {
        ACTION_IP_HISTORY -> {
            val history = result as AdminIpHistory?
            if (history != null && fragment.isAdded) {
                // The dialog is posted to the UI thread, and is skipped if the fragment has no
                // activity.
                fragment.activity?.runOnUiThread { fragment.showIpHistoryDialog(history) }
            }
        }
        else -> onResult(result as Boolean)
    }}

    companion object {
        const val ACTION_SEARCH = 0
        const val ACTION_UNBAN = 1
        const val ACTION_BAN = 2
        const val ACTION_RESET_FILTERS = 3
        const val ACTION_IP_HISTORY = 4
    }
}
