/*
 * One perk tier: its plug threshold, label and optional range values.
 */
package com.plugin.data

data class PerkTierDto(
    val minPlugs: Int = 0,
    val label: String? = null,
    val radiusBonusKm: Double? = null,
    val maxRangeKm: Double? = null
)
