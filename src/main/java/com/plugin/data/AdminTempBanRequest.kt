package com.plugin.data

import com.google.gson.annotations.SerializedName

/** Admin temp-ban request body */
data class AdminTempBanRequest(
    @SerializedName("user_id") val userId: Int,
    val hours: Int,
    val reason: String? = null
)
