package app.tasks

import androidx.core.view.isVisible
import com.plugin.R
import com.plugin.data.GroupDto
import com.plugin.data.PassphraseStore
import com.plugin.data.RetrofitClient
import com.plugin.data.ScreenshotPolicyStore
import com.plugin.ui.fragments.GroupChatSettingsFragment

class GroupSettingsRefreshTask(private val settingsFragment: GroupChatSettingsFragment) {

    suspend fun run() {
        // Any exception or non-2xx response becomes null, so both take the refresh-failed path
        // below.
        val freshGroup: GroupDto? = try {
            val response = RetrofitClient.getInstance().getGroup(settingsFragment.getGroupId())
            if (response.isSuccessful) response.body() else null
        } catch (e: Exception) { null }

        // Without a binding the view is gone, so even a fresh result is dropped and the cached
        // group stays unchanged.
        val b = settingsFragment.binding ?: return

        if (freshGroup == null) {
            // Refresh failed. If nothing is on screen yet (first load), show an inline
            // message; otherwise keep the current data and report the failure.
            if (settingsFragment.group == null) {
                b.errorText.isVisible = true
                b.errorText.text = settingsFragment.getString(R.string.group_settings_permission_denied)
            } else {
                settingsFragment.showMessage("Couldn't refresh group settings")
            }
            return
        }

        // Replace cached state with the fresh copy
        settingsFragment.group = freshGroup
        // Clears an inline error left from an earlier failed first load.
        b.errorText.isVisible = false

        val isAdmin    = settingsFragment.isCurrentUserAdmin(freshGroup)
        val isCreator  = settingsFragment.isCreator(freshGroup)
        // Null or blank names fall back to titleLazy.
        val groupTitle = freshGroup.name?.takeIf { it.isNotBlank() } ?: settingsFragment.titleLazy.value

        b.groupNameText.text = groupTitle
        b.memberCountText.text = GroupChatSettingsFragment.membersOrEmpty(freshGroup).size.toString()
        b.adminRow.isVisible      = isAdmin
        b.adminToolsRow.isVisible = isAdmin

        // Screenshot row: admins and creators manage it; for everyone else
        // ScreenshotPolicyStore decides whether it shows as locked or on.
        val groupOn = freshGroup.screenshotsAllowed == 1

        val secureLocked = ScreenshotPolicyStore.secureGroup(isAdmin, groupOn)
        b.screenshotStatusText.text = when {
            isAdmin || isCreator -> "Manage\u2026"
            secureLocked         -> "Locked"
            else                 -> "On"
        }

        // For example, 3.66 shows as "★3.7". Formatting uses the default locale, so the decimal
        // separator can be a comma.
        b.ratingText.text = freshGroup.avgRating
            ?.let { String.format("\u2605%.1f", it.toDouble()) } ?: "Rate it"

        // Personal-lock status
        b.personalLockText.text = if (PassphraseStore.isSelfManaged(settingsFragment.getGroupId())) "Personal lock" else "None"

        // Plug approval rows
        val canViewAudienceMap = freshGroup.canApprovePlugs
        b.plugApprovalRow.isVisible  = canViewAudienceMap
        b.pendingPlugsRow.isVisible = canViewAudienceMap
        b.pendingPlugCountText.text     = freshGroup.pendingPlugCount.toString()

        b.memberOnlyRow.isVisible = !isCreator
        b.adminExtrasRow.isVisible = isAdmin

        // Any value other than 1, 6 or 72, including null, shows "24h".
        b.mediaTtlText.text = when (freshGroup.mediaTtlHours) {
            1    -> "1h"
            6    -> "6h"
            72   -> "3d"
            else -> "24h"
        }
        settingsFragment.updateRetentionText()
        b.encryptionText.text      = if (freshGroup.groupEncrypted == 1) "On" else "Off"
        b.creatorSettingsRow.isVisible = isCreator
        b.creatorOptionsRow.isVisible = isCreator

        // A null policy counts as "admin". Any value other than "owner" shows "Any admin".
        val policy = freshGroup.plugbackPolicy ?: "admin"
        b.plugbackPolicyText.text  = if (policy == "owner") "Owner only" else "Any admin"
        b.plugbackPolicyRow.isVisible = isCreator
        b.creatorActionsRow.isVisible = isCreator

        // Reload when the admin/creator state no longer matches the stored flag
        if (settingsFragment.loadState == RetentionStatus.OK
            && (settingsFragment.isCurrentUserAdmin(freshGroup) || settingsFragment.isCreator(freshGroup)) != settingsFragment.isAdminOnly
        ) settingsFragment.loadSettings()
    }
}
