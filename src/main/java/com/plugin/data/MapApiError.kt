/*
 * Error payload in which every field is nullable, including retryAfterS.
 */
package com.plugin.data

data class MapApiError(
    val error: String? = null,
    val code: String? = null,
    val field: String? = null,
    val retryAfterS: Int? = null,
)
