/*
 * A bare latitude and longitude pair, which has no accuracy field, unlike the fix request.
 */
package com.plugin.data

data class LocationRequest(
    val lat: Double,
    val lng: Double,
)
