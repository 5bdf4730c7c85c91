/*
 * Collects the view model's groups flow, passing each value to a collector tagged 2.
 */
package app.tasks

import com.plugin.ui.fragments.AdminFragment

suspend fun adminFetchCoroutineTwo(fragment: AdminFragment) {
    fragment.viewModel.groups.collect(
        AdminFragmentCollector(fragment, 2)
    )
}
