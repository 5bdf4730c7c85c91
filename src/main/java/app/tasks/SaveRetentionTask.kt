/*
 * Puts the group's retention hours to the server, sending 0 when none is chosen.
 */
package app.tasks

import com.plugin.data.GroupRetentionRepo
import com.plugin.data.GroupRetentionRequest
import com.plugin.ui.fragments.GroupChatSettingsFragment

internal suspend fun GroupChatSettingsFragment.saveRetention(retentionHours: Int?) =
    GroupRetentionRepo.INSTANCE.api.put(groupId, GroupRetentionRequest(retentionHours ?: 0))
