/*
 * Carries the retention period to set, serialized under the JSON key "hours".
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

data class GroupRetentionRequest(
    @SerializedName("hours") val hours: Int,
)
