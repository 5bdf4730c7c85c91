/*
 * Collects the view model's search results flow, passing each value to a collector tagged 1.
 */
package app.tasks

import com.plugin.ui.fragments.AdminFragment

suspend fun adminFetchCoroutineOne(fragment: AdminFragment) {
    fragment.viewModel.searchResults.collect(
        AdminFragmentCollector(fragment, 1)
    )
}
