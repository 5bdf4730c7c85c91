package com.plugin.data

import com.google.gson.annotations.SerializedName

/** Admin set-score request body */
data class AdminSetScoreRequest(
    @SerializedName("user_id") val userId: Int,
    @SerializedName("hidden_score") val hiddenScore: Double
)
