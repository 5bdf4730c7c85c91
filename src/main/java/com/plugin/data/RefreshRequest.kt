/*
 * Request body that sends a refresh token under the refreshToken key.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

data class RefreshRequest(@SerializedName("refreshToken") val refreshToken: String)
