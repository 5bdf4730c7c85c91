/*
 * Holds a user's public key with its key ID and update time, with every field optional.
 */
package com.plugin.data

data class DeviceKeyDto(
    val userId: Int = 0,
    val keyId: String? = null,
    val publicKey: String? = null,
    val updatedAt: String? = null,
)
