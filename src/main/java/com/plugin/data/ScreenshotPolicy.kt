package com.plugin.data

/** The admin screenshot switches, both as booleans. */
data class ScreenshotPolicy(
    val globalEnabled: Boolean = false,
    val adminEnabled: Boolean = false
)
