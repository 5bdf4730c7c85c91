/*
 * Carries a routing error's message, code and optional retryAfterS, each nullable and null by
 * default.
 */
package com.plugin.data

data class RouteApiError(
    val error: String? = null,
    val code: String? = null,
    val retryAfterS: Int? = null
)
