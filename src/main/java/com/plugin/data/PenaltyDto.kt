/*
 * Carries an optional penalty end time, read from the penaltyUntil key.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

data class PenaltyDto(
    @SerializedName("penaltyUntil") val penaltyUntil: String?
)
