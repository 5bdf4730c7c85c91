/*
 * Feeds the create-group view model's state flow into a LoginStateCollector bound to the fragment,
 * suspending while collection lasts.
 */
package app.tasks

import app.location.LoginStateCollector
import com.plugin.ui.fragments.CreateGroupFragment

class CreateGroupObserver(private val fragment: CreateGroupFragment) {
    suspend fun observe() {
        val local = fragment.viewModel.value
        val collector = LoginStateCollector(3, fragment)
        local.stateFlow.collect(collector)
    }
}
