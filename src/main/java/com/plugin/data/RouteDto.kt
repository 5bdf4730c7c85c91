/*
 * Describes one route by total distanceM and durationS, both 0.0 by default, plus nullable
 * geometry, legs and steps.
 */
package com.plugin.data

data class RouteDto(
    val distanceM: Double = 0.0,
    val durationS: Double = 0.0,
    val geometry: List<List<Double>>? = null,
    val legs: List<RouteLegDto>? = null,
    val steps: List<RouteStepDto>? = null
)
