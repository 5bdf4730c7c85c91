/*
 * Reveal settings: a viewer list or toAllPlugs, with defaults of 300-second intervals over 3600
 * seconds.
 */
package com.plugin.data

data class RevealRequest(
    val viewerIds: List<Int>? = null,
    val toAllPlugs: Boolean? = null,
    val mutual: Boolean = false,
    val intervalSec: Int = 300,
    val durationSec: Int = 3600
)
