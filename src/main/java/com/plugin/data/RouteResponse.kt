/*
 * Wraps the returned routes, provider and avoided report, each of which may be null.
 */
package com.plugin.data

data class RouteResponse(
    val routes: List<RouteDto>? = null,
    val provider: String? = null,
    val avoided: RouteAvoidedDto? = null
)
