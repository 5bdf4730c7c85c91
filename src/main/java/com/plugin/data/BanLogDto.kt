package com.plugin.data

// Admin ban log entry.
data class BanLogDto(val kind: String = "", val ip: String? = null, val reason: String? = null, val createdBy: Int? = null, val createdAt: String? = null)
