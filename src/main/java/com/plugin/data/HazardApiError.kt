/*
 * Holds an API error's message, code and optional retryAfterS value, each nullable.
 */
package com.plugin.data

data class HazardApiError(
    val error: String? = null,
    val code: String? = null,
    val retryAfterS: Int? = null,
)
