package app.tasks

import com.plugin.ui.fragments.UserProfileFragment

class UserProfileLoadTask(private val profileFragment: UserProfileFragment) {

    suspend fun run() {
        // Non-Success statuses are ignored. This suspends while the status flow is active.
        profileFragment.getProfileViewModel().status.collect { result ->
            if (result is UserProfileStatus.Success) {
                profileFragment.bindUser(result.data)
            }
        }
    }
}
