/*
 * Groups shares in both directions; each list defaults to empty, not null.
 */
package com.plugin.data

data class RevealSharesResponse(
    val sharingWith: List<RevealShare> = emptyList(),
    val sharedWithMe: List<RevealShare> = emptyList()
)
