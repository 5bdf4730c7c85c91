/*
 * Holds one hazard's position, timing, vote and reporter fields; every property has a default, so
 * an instance can be built with no arguments.
 */
package com.plugin.data

data class HazardDto(
    val id: Int = 0,
    val type: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val createdAt: String? = null,
    val expiresAt: String? = null,
    val confirmations: Int = 0,
    val mine: Boolean = false,
    val myVote: Int = 0,
    val canMove: Boolean = false,
    val named: Boolean = false,
    val hiddenUntil: String? = null,
    val reporter: HazardReporterDto? = null
)
