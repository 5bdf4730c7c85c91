/*
 * Holds a single lat/lng point, which is 0.0, 0.0 when built without arguments.
 */
package com.plugin.data

data class RoutePointDto(val lat: Double = 0.0, val lng: Double = 0.0)
