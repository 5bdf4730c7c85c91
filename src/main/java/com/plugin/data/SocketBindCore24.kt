/*
 * Raises a social notification for a screenshot request from another user when notifications are
 * initialised and enabled. The payload is then always forwarded to
 * SocketManager.onScreenshotRequest.
 */
package com.plugin.data

import app.image.NotificationHelper
import org.json.JSONObject

object SocketBindCore24 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        if (NotificationHelper.isInitialized()) {
            val p = NotificationPrefs
            if (p.masterEnabled && p.screenshotReq) {
                // A missing or zero fromUserId becomes null, and requests from oneself are skipped
                // as well.
                val from = it.optInt("fromUserId").takeIf { v -> v != 0 }
                if (from != null && from != TokenManager.getUserId()) {
                    val sender = it.optString("fromUsername").ifBlank { "someone" }
                    // The sender id is offset by 600000, so user 7 gets notification id 600007.
                    NotificationHelper.showNotification(from + 600000, "social", "Screenshot request",
                        "@$sender wants to enable screenshots in your chat",
                        mapOf("open_dm_contact_id" to from, "open_dm_contact_name" to sender), true)
                }
            }
        }
        SocketManager.onScreenshotRequest?.invoke(it)
    }
}
