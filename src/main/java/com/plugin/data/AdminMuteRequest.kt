/*
 * Request body carrying a user id, sent under the key user_id, and a minute count.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

data class AdminMuteRequest(
    @SerializedName("user_id") val userId: Int,
    val minutes: Int
)
