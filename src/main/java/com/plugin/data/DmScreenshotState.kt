/*
 * Holds whether screenshots are allowed, plus an optional integer read from the pending_from key.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

data class DmScreenshotState(
    val allowed: Boolean = false,
    @SerializedName("pending_from") val pendingFrom: Int? = null,
)
