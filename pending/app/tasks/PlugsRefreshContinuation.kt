package app.tasks

import com.plugin.ui.fragments.PlugsFragment

/**
 * Suspends while collecting, applying every loading flag in arrival order.
 */
internal suspend fun plugsRefresh(fragment: PlugsFragment) {
    fragment.viewModel.loading.collect { isLoading ->
        fragment.applyLoading(isLoading)
    }
}
