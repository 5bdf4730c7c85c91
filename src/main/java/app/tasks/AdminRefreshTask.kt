/*
 * Suspends collecting the view model's message flow into an AdminFragmentCollector for this
 * fragment.
 */
package app.tasks

import com.plugin.ui.fragments.AdminFragment

suspend fun refreshAdmin(fragment: AdminFragment) {
    fragment.viewModel.message.collect(AdminFragmentCollector(fragment, 7))
}
