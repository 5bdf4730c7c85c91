/*
 * Gives one leg's distance and duration, with fromIndex and toIndex left null when absent.
 */
package com.plugin.data

data class RouteLegDto(
    val distanceM: Double = 0.0,
    val durationS: Double = 0.0,
    val fromIndex: Int? = null,
    val toIndex: Int? = null
)
