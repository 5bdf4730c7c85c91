package app.tasks

import com.plugin.ui.fragments.UserProfileFragment

class UserProfileSecondaryLoader(private val fragment: UserProfileFragment) {
    suspend fun load() {
        // Forwards each message value; suspends for as long as collection runs.
        fragment.getProfileViewModel().message.collect { message ->
            fragment.onMessageChanged(message)
        }
    }
}
