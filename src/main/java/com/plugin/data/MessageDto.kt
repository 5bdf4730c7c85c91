package com.plugin.data

import com.google.gson.annotations.SerializedName

// DTO message dari server
data class MessageDto(
    val id: Long,
    val senderId: Int,
    val recipientId: Int? = null,
    val groupId: Int? = null,
    val content: String,
    val messageType: String = "text",
    val readAt: String? = null,
    val createdAt: String,
    val senderUsername: String = "",
    val senderAvatar: String? = null,
    val editedAt: String? = null, // null = belum pernah diedit
    val senderNickname: String? = null,
    val senderDisplayName: String? = null,
    @SerializedName("is_encrypted") val isEncrypted: Int = 0,
    @SerializedName("burn_seconds") val burnSeconds: Int = 0,
    @SerializedName("burn_at") val burnAt: String? = null,
    @SerializedName("needs_rekey") val needsRekey: Int = 0,
    val reactions: List<ReactionDto> = emptyList(),
    // ID pesan yang di-reply. Null kalau bukan reply.
    @SerializedName("reply_to_id") val replyToId: Long? = null,
    @SerializedName("delivered_at") val deliveredAt: String? = null,
    // Tidak diserialisasi — diisi client
    @Transient val localId: String? = null
)
