/*
 * View request carrying an optional reaction, which is null when omitted.
 */
package com.plugin.data

data class StoryViewRequest(val reaction: String? = null)
