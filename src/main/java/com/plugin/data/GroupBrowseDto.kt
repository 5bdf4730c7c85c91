/*
 * Holds one group entry from a browse listing, read from JSON by Gson, with snake_case keys mapped
 * onto camelCase properties.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

data class GroupBrowseDto(
    val id: Int,
    val name: String = "",
    val avatarUrl: String? = null,
    @SerializedName("plugback_policy") val plugbackPolicy: String? = null,
    @SerializedName("member_count") val memberCount: Int = 0,
    @SerializedName("plug_count") val plugCount: Int = 0,
    @SerializedName("my_role") val myRole: String? = null,
    @SerializedName("avg_rating") val avgRating: Double? = null,
    @SerializedName("my_plug") val myPlug: String? = null
)
