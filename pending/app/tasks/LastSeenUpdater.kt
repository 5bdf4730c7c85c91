/*
 * Runs the group sync and records the current time only when it fails.
 */
package app.tasks

internal suspend fun GroupChatViewModel.updateLastSeen(timestamp: Long) {
    val ok = syncGroupMessages(timestamp, 50)
    if (!ok) {
        lastSyncTime = System.currentTimeMillis()
    }
}
