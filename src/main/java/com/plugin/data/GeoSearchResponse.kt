/*
 * Wraps the search place list; results is null unless supplied.
 */
package com.plugin.data

data class GeoSearchResponse(
    val results: List<GeoPlaceDto>? = null
)
