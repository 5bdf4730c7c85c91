/*
 * Asks for a route through points, defaulting to "driving", zero alternates and avoidHazards off.
 */
package com.plugin.data

data class RouteRequest(
    val points: List<RoutePointDto> = emptyList(),
    val profile: String = "driving",
    val alternates: Int = 0,
    val avoidHazards: Boolean = false
)
