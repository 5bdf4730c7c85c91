/*
 * Groups one username's IP sightings, aliases, failures and ban entries as lists.
 */
package com.plugin.data

/**
 * Without SerializedName, JSON keys must match these property names; absent keys leave empty
 * lists.
 */
data class AdminIpHistory(
    val username: String = "",
    val ips: List<IpSightingDto> = emptyList(),
    val aliases: List<IpAliasDto> = emptyList(),
    val fails: List<IpSightingDto> = emptyList(),
    val bans: List<BanLogDto> = emptyList()
)
