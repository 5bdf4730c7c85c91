/*
 * Posts a group message notification only while hasPingedGroup is false for that group. It skips
 * one's own messages and the group currently shown, and always forwards the payload to
 * SocketManager.onGroupMessage.
 */
package com.plugin.data

import app.image.NotificationHelper
import com.plugin.R
import org.json.JSONObject

object SocketBindCore8 : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        if (NotificationHelper.isInitialized()) {
            val groupId = it.optInt("group_id").takeIf { v -> v != 0 }
            if (groupId != null && it.optInt("sender_id") != TokenManager.getUserId() && NotificationHelper.activeGroupId != groupId) {
                val p = NotificationPrefs
                // markGroupPinged runs before posting, so later messages in the same group stay
                // silent while hasPingedGroup reports the group as pinged.
                if (p.masterEnabled && p.groupNew && !p.hasPingedGroup(groupId)) {
                    val senderName = it.optString("sender_username").ifBlank { "someone" }
                    p.markGroupPinged(groupId)
                    val body = if (it.optString("message_type") == "voice" && it.optInt("is_encrypted") != 1)
                        NotificationHelper.appContext.getString(R.string.notif_voice_group_received, senderName)
                    else "You've received a new group message from @$senderName"
                    // The group id is offset by 200000, so group 7 gets notification id 200007.
                    NotificationHelper.showNotification(groupId + 200000, "messages", "New group message", body,
                        mapOf("open_group_id" to groupId, "open_group_name" to it.optString("group_name")), false)
                }
            }
        }
        SocketManager.onGroupMessage?.invoke(it)
    }
}
