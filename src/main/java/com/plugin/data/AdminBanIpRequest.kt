/*
 * Gson request body holding the target user_id and an optional reason.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

data class AdminBanIpRequest(
    @SerializedName("user_id") val userId: Int,
    val reason: String? = null
)
