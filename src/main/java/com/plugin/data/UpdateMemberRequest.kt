/*
 * Holds optional member changes for Gson, which leaves null fields out by default.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

data class UpdateMemberRequest(
    val role: String? = null,
    val nickname: String? = null,
    @SerializedName("mute_minutes") val muteMinutes: Int? = null,
)
