/*
 * Suspends collecting the view model's busy flow into an AdminFragmentCollector for this fragment.
 */
package app.tasks

import com.plugin.ui.fragments.AdminFragment

suspend fun reloadAdmin(fragment: AdminFragment) {
    fragment.viewModel.busy.collect(AdminFragmentCollector(fragment, 8))
}
