/*
 * Outcome of starting a reveal: viewer count and ids, skipped ids, and the timing that applies.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

data class RevealStartResult(
    val ok: Boolean = false,
    val viewers: Int = 0,
    val viewerIds: List<Int> = emptyList(),
    val skipped: List<Int> = emptyList(),
    @SerializedName("intervalSec") val intervalSec: Int? = null,
    @SerializedName("durationSec") val durationSec: Int? = null,
    val expiresAt: String? = null
)
