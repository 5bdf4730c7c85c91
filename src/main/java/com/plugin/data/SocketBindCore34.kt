/*
 * Posts an "Added to a group" notification when notifications are initialised and the master and
 * addedToGroup preferences are on. Nothing is forwarded to SocketManager.
 */
package com.plugin.data

import app.image.NotificationHelper
import org.json.JSONObject

object SocketBindCore34 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        if (NotificationHelper.isInitialized()) {
            val p = NotificationPrefs
            if (p.masterEnabled && p.addedToGroup) {
                val groupId = it.optInt("groupId").takeIf { v -> v != 0 }
                if (groupId != null) {
                    val name = it.optString("groupName").ifBlank { "a group" }
                    // Group 42 gets id 500042, and the group id and name ride along under the
                    // open_group_* keys.
                    NotificationHelper.showNotification(groupId + 500000, "social", "Added to a group",
                        "You were added to $name", mapOf("open_group_id" to groupId, "open_group_name" to name), false)
                }
            }
        }
    }
}
