/*
 * Handles an incoming direct message by first acknowledging delivery. If notifications are
 * initialised and the sender is someone else, it either cancels that sender's pending reminder or,
 * per NotificationPrefs, posts a notification and schedules a reminder. The payload always goes to
 * SocketManager.onDmReceived last.
 */
package com.plugin.data

import android.util.Log
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.image.NotificationHelper
import com.plugin.R
import com.plugin.utils.DmReminderWorker
import org.json.JSONObject
import java.util.concurrent.TimeUnit

object SocketBindCore6 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        // Only acknowledge delivery for messages that carry a positive id.
        it.optLong("id").takeIf { it > 0 }?.let { dbmId -> try { SocketManager.markDelivered(listOf(dbmId)) } catch (e: Exception) { Log.e("GhostSocket", "handler for 'ack new_dm' threw", e) } }
        if (NotificationHelper.isInitialized()) {
            // A zero or missing sender_id, or one's own message, skips all notification work.
            val senderId = it.optInt("sender_id").takeIf { v -> v != 0 }
            if (senderId != null && senderId != TokenManager.getUserId()) {
                val senderName = it.optString("sender_username").ifBlank { "someone" }
                when {
                    // If the chat with the sender is open (checked first) or the sender is muted,
                    // only that sender's pending reminder is dropped and nothing new is posted.
                    NotificationHelper.activeDmId == senderId -> NotificationHelper.cancelReminder(senderId)
                    DmLocalStore.isMuted(senderId) -> NotificationHelper.cancelReminder(senderId)
                    else -> {
                        val p = NotificationPrefs
                        if (p.masterEnabled && p.dmNew) {
                            // Only unencrypted voice messages use the voice string resource;
                            // encrypted voice and all other types get the generic text.
                            val body = if (it.optString("message_type") == "voice" && it.optInt("is_encrypted") != 1)
                                NotificationHelper.appContext.getString(R.string.notif_voice_received, senderName)
                            else "You've received a new private message from @$senderName"
                            // The id is offset by 100000, so sender 42 gets notification id
                            // 100042.
                            NotificationHelper.showNotification(senderId + 100000, "messages", "New message", body,
                                mapOf("open_dm_contact_id" to senderId, "open_dm_contact_name" to senderName), false)
                        }
                        if (p.masterEnabled && p.dmReminder) {
                            // A setting below 1, such as 0 or -5, becomes one minute.
                            val n = p.dmReminderMinutes.coerceAtLeast(1).toLong()
                            val req = OneTimeWorkRequest.Builder(DmReminderWorker::class.java)
                                .setInitialDelay(n, TimeUnit.MINUTES)
                                .setInputData(workDataOf("senderId" to senderId, "senderName" to senderName))
                                .build()
                            // One unique work name per sender with REPLACE means each new message
                            // restarts that sender's countdown instead of queuing another
                            // reminder.
                            WorkManager.getInstance(NotificationHelper.appContext)
                                .enqueueUniqueWork("dm_reminder_$senderId", ExistingWorkPolicy.REPLACE, req)
                        }
                    }
                }
            }
        }
        SocketManager.onDmReceived?.invoke(it)
    }
}
