/*
 * Request body naming a single user by id, sent under the JSON key user_id.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

data class AdminPromoteRequest(
    @SerializedName("user_id") val userId: Int
)
