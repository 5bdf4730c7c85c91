package app.tasks

import com.plugin.ui.fragments.PlugsFragment

class PlugsObserveTask(
    private val fragment: PlugsFragment
) {

    /**
     * This suspends for as long as the details flow keeps emitting.
     */
    suspend fun run() {
        // Collect the view model's details flow into the fragment
        fragment.viewModel.details.collect(PlugsFlowCollector(fragment, 5))
    }
}
