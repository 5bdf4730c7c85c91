/*
 * Describes one wrapped group key. Its numeric fields default to zero and its string fields to
 * null.
 */
package com.plugin.data

data class GroupKeyWrapDto(
    val keyVersion: Int = 0,
    val wrapped: String? = null,
    val wrappedBy: Int = 0,
    val senderKeyId: String? = null,
    val createdAt: String? = null,
)
