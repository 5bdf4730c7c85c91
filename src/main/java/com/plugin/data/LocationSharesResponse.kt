/*
 * Two share lists, one for each direction of sharing, and each one defaults to an empty list.
 */
package com.plugin.data

data class LocationSharesResponse(
    val sharingWith: List<LocationShareUser> = emptyList(),
    val sharedWithMe: List<LocationShareUser> = emptyList(),
)
