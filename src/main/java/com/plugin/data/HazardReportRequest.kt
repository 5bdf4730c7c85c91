/*
 * Carries a hazard type and position; delayS defaults to 0, showName to false.
 */
package com.plugin.data

data class HazardReportRequest(
    val type: String,
    val lat: Double,
    val lng: Double,
    val delayS: Int = 0,
    val showName: Boolean = false
)
