/*
 * Request body that carries a public key together with its key id.
 */
package com.plugin.data

data class PublishKeyBody(val publicKey: String, val keyId: String)
