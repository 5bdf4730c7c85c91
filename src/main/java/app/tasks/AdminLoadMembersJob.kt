/*
 * Shows each non-null, non-empty error from the admin view model as a toast while collection runs.
 */
package app.tasks

import com.plugin.ui.fragments.AdminFragment

private class AdminLoadMembersJob(
    private val fragment: AdminFragment
) {
    suspend fun run() {
        fragment.viewModel.error.collect { error ->
            if (!error.isNullOrEmpty()) {
                fragment.showToast(error)
            }
        }
    }
}
