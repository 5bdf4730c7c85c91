/*
 * Collects the view model's members flow, passing each value to a collector tagged 3.
 */
package app.tasks

import com.plugin.ui.fragments.AdminFragment

suspend fun adminFetchCoroutineThree(fragment: AdminFragment) {
    fragment.viewModel.members.collect(
        AdminFragmentCollector(fragment, 3)
    )
}
