/*
 * Request body that carries a rating as a whole number of stars.
 */
package com.plugin.data

data class RatingRequest(val stars: Int)
