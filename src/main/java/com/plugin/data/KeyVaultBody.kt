/*
 * Wraps a single non-null blob string; there is no default, so blob must be supplied.
 */
package com.plugin.data

data class KeyVaultBody(val blob: String)
