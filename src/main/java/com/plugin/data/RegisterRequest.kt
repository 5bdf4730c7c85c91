/*
 * Carries registration fields; name and age stay null unless supplied.
 */
package com.plugin.data

data class RegisterRequest(
    val username: String,
    val email: String,
    val password: String,
    val name: String? = null,
    val age: Int? = null
)
