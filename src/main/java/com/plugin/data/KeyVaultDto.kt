/*
 * Same single blob shape as KeyVaultBody, except here the blob may be null.
 */
package com.plugin.data

data class KeyVaultDto(val blob: String?)
