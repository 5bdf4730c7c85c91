package app.tasks

import com.plugin.ui.fragments.UserProfileFragment

suspend fun UserProfileRefreshTask(fragment: UserProfileFragment) {
        // Suspends until changes completes or the caller is cancelled; each value goes to the
        // collector.
        fragment.profileViewModel.changes.collect(UserProfileCollector(0, fragment))
    }
