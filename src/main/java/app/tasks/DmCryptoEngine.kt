/*
 * Decrypts direct-message envelopes with one passphrase or with a list of earlier ones, and finds
 * which passphrase opens an envelope. Every path maps a missing input, a wrong key or a thrown
 * exception to null, so callers need to test only for null.
 */
package app.tasks

import com.plugin.data.MessageLock

/**
 * Opens a direct-message envelope (attempt-policy wrapper already removed) with a passphrase: a
 * hardened envelope (PLEH) is unhardened first, then the PLE1 body is decrypted. Any failure,
 * including a wrong passphrase, gives null.
 */
object DmCryptoEngine {

    @JvmStatic
    fun decryptEnvelope(envelope: String?, passphrase: String?): String? {
        if (envelope == null || passphrase == null) return null
        return try {
            // Only text starting with FORMAT_PLEH followed by a dot is unhardened; anything else
            // goes to decrypt as it is.
            val inner = if (envelope.startsWith("${MessageLock.FORMAT_PLEH}.")) {
                MessageLock.unharden(envelope, passphrase)
            } else {
                envelope
            }
            // A null from unharden ends the attempt without trying decrypt.
            if (inner == null) null else MessageLock.decrypt(inner, passphrase)
        } catch (e: Exception) {
            null
        }
    }

    /** Tries the current passphrase first, then each earlier one in history order. */
    @JvmStatic
    fun decryptEnvelope(envelope: String?, passphrase: String?, history: List<String>): String? {
        decryptEnvelope(envelope, passphrase)?.let { return it }
        for (old in history) {
            decryptEnvelope(envelope, old)?.let { return it }
        }
        return null
    }

    /**
     * The passphrase that opens [envelope]: [passphrase] when it does, else the first entry of
     * [history] that does; null when none does. PassphraseResolver.java is its compiled form.
     */
    @JvmStatic
    fun resolvePassphrase(envelope: String, passphrase: String?, history: List<String>): String? {
        return try {
            // Each candidate is opened at most once and the decrypted text is discarded; only the
            // passphrase that worked is returned.
            if (passphrase != null && decryptEnvelope(envelope, passphrase) != null) {
                passphrase
            } else {
                history.firstOrNull { decryptEnvelope(envelope, it) != null }
            }
        } catch (e: Exception) {
            null
        }
    }
}
