package app.tasks

import com.plugin.ui.fragments.PlugsFragment

class PlugsRefreshTask(
    private val fragment: PlugsFragment
) {

    suspend fun run() {
        // Collect the view model's hasMore flow into the fragment
        fragment.viewModel.hasMore.collect(PlugsFlowCollector(fragment, 6))
    }
}
