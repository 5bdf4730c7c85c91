/*
 * Passes each non-null user selection from the admin view model on to the fragment's user actions.
 */
package app.tasks

import com.plugin.ui.fragments.AdminFragment

private class AdminLoadSettingsJob(
    private val fragment: AdminFragment
) {
    suspend fun run() {
        fragment.viewModel.selection.collect { user ->
            if (user != null) {
                fragment.showUserActions(user)
            }
        }
    }
}
