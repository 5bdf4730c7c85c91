/*
 * Gson result of a leave-all call: a success flag plus three counters.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

/**
 * Missing keys keep the defaults, so an empty JSON object reads as ok=false with zero counts.
 */
data class AdminLeaveAllResult(
    val ok: Boolean = false,
    @SerializedName("removed_from") val removedFrom: Int = 0,
    @SerializedName("groups_deleted") val groupsDeleted: Int = 0,
    @SerializedName("admins_promoted") val adminsPromoted: Int = 0
)
