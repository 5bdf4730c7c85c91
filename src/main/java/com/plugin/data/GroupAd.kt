/*
 * Ad record whose snake_case JSON keys Gson maps onto camelCase properties.
 */
package com.plugin.data

import com.google.gson.annotations.SerializedName

/**
 * Only lastPostedAt is nullable.
 */
data class GroupAd(
    val id: Int,
    @SerializedName("author_id") val authorId: Int,
    @SerializedName("author_username") val authorUsername: String,
    val content: String,
    @SerializedName("last_posted_at") val lastPostedAt: String? = null
)
