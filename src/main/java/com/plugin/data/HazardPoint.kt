/*
 * Pairs a latitude and longitude; unlike HazardDto, neither can be null.
 */
package com.plugin.data

data class HazardPoint(
    val lat: Double,
    val lng: Double
)
