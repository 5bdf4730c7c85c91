/*
 * Passes every cooldown value the admin view model emits straight to the fragment, without
 * filtering.
 */
package app.tasks

import com.plugin.ui.fragments.AdminFragment

private class AdminLoadStateJob(
    private val fragment: AdminFragment
) {
    suspend fun run() {
        fragment.viewModel.cooldown.collect { remainingMs ->
            fragment.applyCooldown(remainingMs)
        }
    }
}
