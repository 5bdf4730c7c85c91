package com.plugin.data

/** One turn instruction of a route, with where it happens. */
data class RouteStepDto(
    val instruction: String? = null,
    val type: String? = null,
    val distanceM: Double? = null,
    val lat: Double? = null,
    val lng: Double? = null
)
