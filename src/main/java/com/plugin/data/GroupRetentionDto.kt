/*
 * Holds a group's retention hours and edit flag. SerializedName binds each field to its snake_case
 * JSON key, and all three are nullable.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

data class GroupRetentionDto(
    @SerializedName("group_id") val groupId: Int? = null,
    @SerializedName("hours") val hours: Int? = null,
    @SerializedName("can_edit") val canEdit: Boolean? = null,
)
