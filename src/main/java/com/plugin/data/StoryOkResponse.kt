/*
 * Single-flag reply; ok stays false unless given when constructed.
 */
package com.plugin.data

data class StoryOkResponse(
    val ok: Boolean = false,
)
