/*
 * Request body that carries the emoji for a single reaction.
 */
package com.plugin.data

data class ReactRequest(val emoji: String)
