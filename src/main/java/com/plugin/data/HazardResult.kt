/*
 * Pairs an optional hazard with a merged flag that defaults to false.
 */
package com.plugin.data

data class HazardResult(
    val hazard: HazardDto? = null,
    val merged: Boolean = false
)
