/*
 * Carries one required vote flag, stillThere, which has no default.
 */
package com.plugin.data

data class HazardVoteRequest(
    val stillThere: Boolean
)
