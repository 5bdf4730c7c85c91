package app.tasks

import com.plugin.ui.fragments.PlugsFragment

/**
 * Suspends while collecting, applying every emitted list in arrival order.
 */
internal suspend fun plugsLoad(fragment: PlugsFragment) {
    fragment.viewModel.active.collect { plugs ->
        fragment.applyPlugs(plugs)
    }
}
