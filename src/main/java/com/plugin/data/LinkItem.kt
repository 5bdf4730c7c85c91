/*
 * Pairs a required url with optional label, bg and fg strings, each null by default.
 */
package com.plugin.data

data class LinkItem(
    val url: String,
    val label: String? = null,
    val bg: String? = null,
    val fg: String? = null,
)
