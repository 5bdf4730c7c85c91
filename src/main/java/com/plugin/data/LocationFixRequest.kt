/*
 * Request body for one position fix, where the accuracy field is optional and defaults to null.
 */
package com.plugin.data

data class LocationFixRequest(
    val lat: Double,
    val lng: Double,
    val acc: Float? = null,
)
