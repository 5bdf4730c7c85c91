/*
 * Gson request body carrying the target user_id and a password string.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

data class AdminDemoteRequest(
    @SerializedName("user_id") val userId: Int,
    val password: String
)
