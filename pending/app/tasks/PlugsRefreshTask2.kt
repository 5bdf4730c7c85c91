package app.tasks

import com.plugin.ui.fragments.PlugsFragment

suspend fun PlugsRefreshTask2(fragment: PlugsFragment) {
        // Suspends until updates completes or the caller is cancelled; each value goes to the
        // collector.
        fragment.viewModel.updates.collect(PlugsFlowCollector(fragment, 7))
    }
