/*
 * Loads a group's message retention setting for the settings fragment while fetching the user's
 * retention bounds in parallel. The group response is classified into a RetentionStatus. Both
 * results are applied only while the fragment's binding still exists. When requestId no longer
 * matches the fragment's counter, the user bounds are still stored but the group result is dropped
 * before the UI refreshes.
 */
package app.tasks

import com.plugin.data.GroupRetentionRepo
import com.plugin.data.UserRepo
import com.plugin.ui.fragments.GroupChatSettingsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.groupRetentionLoad(fragment: GroupChatSettingsFragment, requestId: Int) {
    val userTask = async {
        fragment.invokeSafely { UserRepo.api.me() }
    }
    val retentionResponse = fragment.invokeSafely { GroupRetentionRepo.INSTANCE.api.get(fragment.groupId) }
    val groupData = if (retentionResponse?.isSuccessful == true) retentionResponse.body() else null
    val retentionErrorCode = if (retentionResponse != null && !retentionResponse.isSuccessful) {
        GroupRetentionRepo.errorCode(retentionResponse)
    } else {
        null
    }
    // Checked in order: data wins, then not-member, then unsupported (unsuccessful responses
    // only); a null response from invokeSafely falls through to FAILED.
    val resolvedState = when {
        groupData != null -> RetentionStatus.OK
        retentionResponse?.let { GroupRetentionRepo.isNotMember(it, retentionErrorCode) } == true ->
            RetentionStatus.NOT_MEMBER
        retentionResponse != null &&
            !retentionResponse.isSuccessful &&
            GroupRetentionRepo.isUnsupported(retentionResponse, retentionErrorCode) ->
            RetentionStatus.UNSUPPORTED
        else -> RetentionStatus.FAILED
    }

    // The user's retention hours come from the request started in parallel above.
    val userResponse = userTask.await()
    val userData = if (userResponse?.isSuccessful == true) userResponse.body() else null
    // Nothing is applied once the view is gone, not even the user bounds.
    if (fragment.binding == null) return

    if (userData != null) {
        fragment.lowerBoundHours = userData.msgRetentionPlainHours
        fragment.upperBoundHours = userData.msgRetentionSealedHours
    }

    // A newer load has started, so only the user bounds from this one are kept.
    if (requestId != fragment.loadRequestCounter) {
        fragment.updateUi()
        return
    }

    if (groupData != null) {
        fragment.selectedRetentionHours = GroupRetentionRepo.normalize(groupData.hours)
        fragment.isAdminOnly = groupData.canEdit == true
        fragment.loadState = RetentionStatus.OK
    } else if (resolvedState == RetentionStatus.NOT_MEMBER || fragment.loadState != RetentionStatus.OK) {
        fragment.loadState = resolvedState
    }
    fragment.updateUi()
}
