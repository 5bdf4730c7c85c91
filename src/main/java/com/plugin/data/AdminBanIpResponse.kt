/*
 * Gson response body; bannedIp stays null when banned_ip is absent.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

data class AdminBanIpResponse(
    @SerializedName("banned_ip") val bannedIp: String? = null
)
