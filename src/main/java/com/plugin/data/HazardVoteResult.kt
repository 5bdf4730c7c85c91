/*
 * Pairs an optional hazard with a removed flag that defaults to false.
 */
package com.plugin.data

data class HazardVoteResult(
    val hazard: HazardDto? = null,
    val removed: Boolean = false
)
