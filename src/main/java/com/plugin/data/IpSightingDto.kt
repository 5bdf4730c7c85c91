/*
 * Holds an IP with its kind, hit count and optional first and last sighting strings, all
 * defaulted.
 */
package com.plugin.data

data class IpSightingDto(
    val ip: String = "", val kind: String = "", val hits: Int = 0,
    val firstSeen: String? = null, val lastSeen: String? = null
)
