/*
 * Group-creation body; SerializedName pins the memberIds key, so a Gson naming policy cannot
 * rename it.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

data class CreateGroupRequest(
    val name: String,
    @SerializedName("memberIds") val memberIds: List<Int>,
)
