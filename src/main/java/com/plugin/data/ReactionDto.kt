/*
 * Reaction count for one emoji with a mine flag; every field has a default.
 */
package com.plugin.data

data class ReactionDto(val emoji: String = "", val count: Int = 0, val mine: Boolean = false)
