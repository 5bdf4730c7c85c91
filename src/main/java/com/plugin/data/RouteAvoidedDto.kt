/*
 * Reports the avoidance outcome: requested, supported, dropped flags and count, defaulting to
 * false and 0.
 */
package com.plugin.data

data class RouteAvoidedDto(
    val requested: Boolean = false,
    val supported: Boolean = false,
    val count: Int = 0,
    val dropped: Boolean = false
)
