/*
 * Ads list with cap and manage flag; defaults are empty, zero and false.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

data class GroupAdsResponse(
    val ads: List<GroupAd> = emptyList(),
    val cap: Int = 0,
    @SerializedName("can_manage") val canManage: Boolean = false
)
