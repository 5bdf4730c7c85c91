package com.plugin.data

/** One member's wrapped copy of a sender key. */
data class GroupKeyWrap(val memberId: Int, val wrapped: String, val senderKeyId: String)
