/*
 * Login body whose first field is bound to the JSON key usernameOrEmail by the Gson annotation.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("usernameOrEmail") val usernameOrEmail: String,
    val password: String,
)
