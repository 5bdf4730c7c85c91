package com.plugin.location

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.location.HazardMoveAction
import app.location.LocationReporter
import app.location.RevealState
import app.location.StopRevealsTask
import com.plugin.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Foreground service that runs while the user shares the live location with someone;
 * LocationReporter starts and stops it. Its notification names who sees the location, and its
 * Stop action ends every share (StopRevealsTask).
 */
class RevealLocationService : Service() {
    companion object {
        /** True from onCreate to onDestroy. */
        @JvmField
        @Volatile
        var running = false

        const val CHANNEL_ID = "location_share"
        const val NOTIFICATION_ID = 4101
        const val ACTION_STOP = "com.plugin.location.STOP_REVEAL"
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var stopJob: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        running = true
        getSystemService(NotificationManager::class.java)?.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.reveal_channel_name), NotificationManager.IMPORTANCE_LOW)
        )
        startForeground(NOTIFICATION_ID, buildNotification(LocationReporter.reporterStateFlow.value))
        // Keeps the notification in step with the shares until the service ends.
        scope.launch(block = HazardMoveAction(this))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // One stop at a time; the task stops the service when it is done.
        if (intent?.action == ACTION_STOP && stopJob?.isActive != true) {
            stopJob = scope.launch { StopRevealsTask(this@RevealLocationService).run() }
        }
        return START_NOT_STICKY
    }

    fun onRevealState(state: RevealState) {
        getSystemService(NotificationManager::class.java)?.notify(NOTIFICATION_ID, buildNotification(state))
    }

    private fun buildNotification(state: RevealState): Notification {
        val stop = PendingIntent.getService(
            this, 0, Intent(this, RevealLocationService::class.java).setAction(ACTION_STOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val who = state.labels.joinToString(", ")
        return Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentTitle(getString(R.string.reveal_notification_title))
            .setContentText(if (who.isEmpty()) null else getString(R.string.map_reveal_count, who))
            .setOngoing(true)
            .addAction(Notification.Action.Builder(null, getString(R.string.reveal_stop), stop).build())
            .build()
    }

    override fun onDestroy() {
        running = false
        scope.cancel()
        super.onDestroy()
    }
}
