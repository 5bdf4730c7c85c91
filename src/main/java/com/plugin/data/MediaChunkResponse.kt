package com.plugin.data

// --- Raw DTOs ---

data class MediaChunkResponse(
    val received: Long = 0,
)
