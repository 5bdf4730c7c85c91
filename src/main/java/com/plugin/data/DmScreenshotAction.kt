/*
 * Carries one action string for a direct-message screenshot operation.
 */
package com.plugin.data

data class DmScreenshotAction(val action: String)
