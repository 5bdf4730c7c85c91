package com.plugin.data

import com.google.gson.annotations.SerializedName

// ── Admin request models ────────────────────────────────────────────────

data class AdminBanRequest(
    @SerializedName("username") val username: String? = null,
    @SerializedName("ip") val ip: String? = null,
    @SerializedName("reason") val reason: String? = null,
    @SerializedName("force") val force: Boolean = false
)
