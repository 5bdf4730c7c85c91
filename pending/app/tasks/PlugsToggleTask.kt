package app.tasks

import com.plugin.ui.fragments.PlugsFragment
import kotlinx.coroutines.delay

suspend fun PlugsToggleTask(fragment: PlugsFragment, value: String) {
        // If the coroutine is cancelled during this 400 ms wait, nothing is enabled or disabled.
        delay(400)
        if (fragment.searchMode) fragment.viewModel.enable(value) else fragment.viewModel.disable(value)
    }
