/*
 * Single-field payload holding ad content text.
 */
package com.plugin.data

data class GroupAdRequest(val content: String)
