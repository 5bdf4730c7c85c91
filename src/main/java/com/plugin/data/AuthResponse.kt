package com.plugin.data

import com.google.gson.annotations.SerializedName

// ── Auth ───────────────────────────────────────────────────────────────────────
data class AuthResponse(
    @SerializedName("accessToken") val accessToken: String,
    @SerializedName("refreshToken") val refreshToken: String,
    val user: UserDto
)
