/*
 * Place record returned by reverse lookup; every field is nullable.
 */
package com.plugin.data

data class GeoPlaceDto(
    val label: String? = null,
    val name: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val kind: String? = null
)
