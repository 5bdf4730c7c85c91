/*
 * Describes a reporter by id, name and avatarUrl, each with a default.
 */
package com.plugin.data

data class HazardReporterDto(
    val id: Int = 0,
    val name: String? = null,
    val avatarUrl: String? = null
)
