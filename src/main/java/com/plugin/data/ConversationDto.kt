/*
 * Holds one conversation-list row: contact identity, online flag, last message summary and unread
 * count.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

data class ConversationDto(
    val contactId: Int,
    val contactUsername: String,
    val contactName: String? = null,
    val contactAvatar: String? = null,
    val isOnline: Int = 0,
    val lastMessage: String,
    val lastMessageAt: String,
    val lastSenderId: Int,
    val unreadCount: Int = 0,
    @SerializedName("screenshot_request_in") val screenshotRequestIn: Int = 0,
    @SerializedName("last_is_encrypted") val lastIsEncrypted: Int = 0,
)
