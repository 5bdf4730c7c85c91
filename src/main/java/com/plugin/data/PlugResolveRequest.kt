/*
 * Request body that wraps a single action string for resolving a plug.
 */
package com.plugin.data

data class PlugResolveRequest(val action: String)
