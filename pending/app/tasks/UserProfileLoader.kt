package app.tasks

import com.plugin.ui.fragments.UserProfileFragment

class UserProfileLoader(private val fragment: UserProfileFragment) {
    /**
     * Suspends while collecting and forwards every busy value; returns only when the flow
     * completes.
     */
    suspend fun load() {
        fragment.getProfileViewModel().busy.collect { busy ->
            fragment.onBusyChanged(busy)
        }
    }
}
