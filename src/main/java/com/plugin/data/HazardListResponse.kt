/*
 * Wraps a list of hazards; the list defaults to null, not empty.
 */
package com.plugin.data

data class HazardListResponse(
    val hazards: List<HazardDto>? = null
)
