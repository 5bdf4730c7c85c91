/*
 * Fetches the current user on the IO dispatcher and stores the result in loadGen.
 */
package app.tasks

import com.plugin.ui.fragments.GroupChatSettingsFragment
import kotlinx.coroutines.Dispatchers

internal suspend fun GroupChatSettingsFragment.runGroupChatSettingsLoadJob() = safeTask {
    loadGen.value = FetchCurrentUserJob(requireContext()).runOnDispatched(Dispatchers.IO)
}
