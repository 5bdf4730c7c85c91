/*
 * Request body whose only field is the replacement content of an edited message.
 */
package com.plugin.data

data class EditMessageRequest(val content: String)
