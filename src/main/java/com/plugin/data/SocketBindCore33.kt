/*
 * Handles a received plug by possibly ringing a doorbell tone and possibly posting a "New plug"
 * notification, each gated separately by NotificationPrefs. It then always passes the payload to
 * SocketManager.onPlugReceived.
 */
package com.plugin.data

import app.image.NotificationHelper
import app.image.TonePlayer
import com.plugin.PlugInApp
import org.json.JSONObject

object SocketBindCore33 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        if (NotificationHelper.isInitialized()) {
            TonePlayer.TONE_NAMES
            val ctx = NotificationHelper.appContext
            val p = NotificationPrefs
            // When PlugInApp.initialized is false, the tone rings only if doorbellBackground
            // allows it.
            if (p.masterEnabled && p.doorbellEnabled && !p.silent && (PlugInApp.initialized || p.doorbellBackground)) {
                val now = System.currentTimeMillis()
                // TonePlayer.lastPlayedAt is the shared rate limit: plugs at 0 s and 4 s ring
                // once, and a plug at 6 s rings again.
                if (now - TonePlayer.lastPlayedAt >= 6_000L) {
                    TonePlayer.lastPlayedAt = now
                    TonePlayer.playRawTone(ctx, TonePlayer.toneResId(p.doorbellTone), p.doorbellVolume)
                }
            }
            if (p.masterEnabled && p.plugNew) {
                // A missing fromUserId reads as 0 and still notifies, using id 400000.
                val from = it.optInt("fromUserId")
                val fromName = it.optString("fromUsername").ifBlank { "someone" }
                NotificationHelper.showNotification(from + 400000, "social", "New plug",
                    "@$fromName just plugged into you", emptyMap<String, Any>(), false)
            }
        }
        SocketManager.onPlugReceived?.invoke(it)
    }
}
