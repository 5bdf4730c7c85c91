/*
 * Sharing options, which by default send updates every 60 seconds for 3600 seconds and name no
 * viewer.
 */
package com.plugin.data

data class LocationShareReq(
    val viewerId: Int? = null,
    val toAllPlugs: Boolean = false,
    val mutual: Boolean = false,
    val intervalSec: Int = 60,
    val durationSec: Int = 3600,
)
