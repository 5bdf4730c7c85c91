/*
 * Saves a group's message-retention choice and turns the server's answer into a user message and
 * fragment state. saveRetentionChoice lets callers outside the extension run it. It calls
 * saveRetention; on success it stores the hours, the admin flag and the load state and redraws,
 * while 403 and not-member answers reload settings. isPublic is reset whatever happens.
 */
package app.tasks

import com.plugin.R
import com.plugin.data.GroupRetentionRepo
import com.plugin.ui.fragments.GroupChatSettingsFragment

private suspend fun GroupChatSettingsFragment.fetchRetention(retentionHours: Int?) {
        try {
            // A null response is reported as a generic save failure.
            val response = invokeSafely { saveRetention(retentionHours) }
            // If the fragment is detached, nothing changes except the reset in the finally block.
            val context = context ?: return
            // The error code is read only for unsuccessful responses and feeds the not-member and
            // unsupported checks.
            val errorCode = if (response != null && !response.isSuccessful) GroupRetentionRepo.errorCode(response) else null
            when {
                response == null -> showMessage(context.getString(R.string.group_retention_save_failed))
                response.isSuccessful -> {
                    val body = response.body()
                    // Hours returned by the server win; without a body, the requested value is
                    // kept.
                    selectedRetentionHours = if (body != null) GroupRetentionRepo.normalize(body.hours) else retentionHours
                    body?.canEdit?.let { isAdminOnly = it }
                    loadState = RetentionStatus.OK
                    loadRequestCounter += 1
                    updateUi()
                    // A null after normalizing picks the disabled message instead of a formatted
                    // duration.
                    val normalized = GroupRetentionRepo.normalize(selectedRetentionHours)
                    showMessage(
                        if (normalized != null) {
                            context.getString(
                                R.string.group_retention_saved,
                                formatRetention(context, normalized),
                            )
                        } else {
                            context.getString(R.string.group_retention_disabled_saved)
                        },
                    )
                }
                response.code() == 403 -> {
                    showMessage(context.getString(R.string.group_retention_save_forbidden))
                    loadSettings()
                }
                response.code() == 429 -> showMessage(context.getString(R.string.group_retention_save_rate_limited))
                GroupRetentionRepo.isNotMember(response, errorCode) -> {
                    showMessage(context.getString(R.string.group_retention_not_member))
                    loadSettings()
                }
                GroupRetentionRepo.isUnsupported(response, errorCode) -> {
                    showMessage(context.getString(R.string.group_retention_save_unsupported))
                }
                else -> showMessage(context.getString(R.string.group_retention_save_failed))
            }
        } finally {
            isPublic = false
        }
    }

/** [fetchRetention] for the Java dialogs that launch it (DispatchLambda kind 8, FragmentDialogClickListener kind 2). */
suspend fun saveRetentionChoice(fragment: GroupChatSettingsFragment, retentionHours: Int?) = fragment.fetchRetention(retentionHours)
