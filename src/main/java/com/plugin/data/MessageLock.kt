/*
 * Builds and opens passphrase-encrypted text envelopes: dot-separated strings whose first field
 * names the format. A single PLE1 layer is AES-GCM under a PBKDF2-derived key, with a fresh random
 * salt and IV. wrap nests one such layer per passphrase under a PLE2 layer count, and peel removes
 * them, trying every supplied passphrase on each layer. harden adds a PLEH outer layer that uses
 * ChaCha20-Poly1305 where the platform offers it and tags which cipher it used, so unharden can
 * reverse it. A PLEA wrapper carries a maximum and an action beside a Base64 inner envelope, and
 * the object holds no state.
 */
package com.plugin.data

import android.os.Build
import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object MessageLock {
    private const val PREFIX = "PLE1"

    private const val PREFIX2 = "PLE2"

    private const val PREFIX_ATTEMPTS = "PLEA"

    private const val PREFIX_HARDEN = "PLEH"

    const val FORMAT_PLEH = "PLEH"

    const val FORMAT_PLEA = "PLEA"

    const val FORMAT_PLE3 = "PLE3"

    const val FORMAT_PLE1 = "PLE1"

    const val FORMAT_PLE2 = "PLE2"

    /**
     * peel treats a PLE2 envelope whose declared layer count is below 1 or above this bound as
     * Locked.
     */
    private const val MAX_LAYERS = 8

    private const val SALT_LEN = 16

    private const val IV_LEN = 12

    private const val TAG_BITS = 128

    /**
     * The iteration count is not stored in any envelope, so changing it makes every existing
     * envelope impossible to decrypt.
     */
    private const val ITER = 120_000

    const val LEGACY_PBKDF2_ITERATIONS = ITER

    private const val KEY_BITS = 256

    /**
     * Open carries the recovered plaintext. Partial gives how many layers were still sealed when
     * no passphrase opened the next one. Locked means peel does not accept the format or the
     * envelope is malformed.
     */
    sealed class Peeled {
        data class Open(val text: String) : Peeled()

        data class Partial(val remaining: Int) : Peeled()

        object Locked : Peeled()
    }

    /**
     * max and action are read back from a PLEA envelope, and inner is the envelope it wrapped,
     * already Base64-decoded.
     */
    data class AttemptPolicy(
        val max: Int,
        val action: String,
        val inner: String,
    )

    private fun toBase64(bytes: ByteArray): String = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP)

    private fun fromBase64(str: String): ByteArray = android.util.Base64.decode(str, android.util.Base64.NO_WRAP)

    /**
     * Expects PLEA.<max>.<action>.<Base64 inner>. It returns null for a non-numeric max or an
     * undecodable payload, and action is taken as-is, even when empty.
     */
    fun peelAttemptPolicy(envelope: String): AttemptPolicy? {
        if (!envelope.startsWith("$PREFIX_ATTEMPTS.")) return null
        val parts = envelope.split(".", limit = 4)
        if (parts.size != 4) return null
        val max = parts[1].toIntOrNull() ?: return null
        val action = parts[2]
        val inner =
            try {
                String(fromBase64(parts[3]), Charsets.UTF_8)
            } catch (_: Exception) {
                return null
            }
        return AttemptPolicy(max, action, inner)
    }

    /**
     * Requires API 28 or later and a provider that returns a cipher for this name; any exception
     * yields false.
     */
    fun chaChaAvailable(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
        return try {
            javax.crypto.Cipher.getInstance("ChaCha20-Poly1305")
            true
        } catch (_: Exception) {
            false
        }
    }

    /**
     * PBKDF2-HMAC-SHA256 produces a 256-bit key, and the same passphrase and salt always give the
     * same key, which lets the decrypt paths rebuild it from the stored salt.
     */
    private fun deriveKey(
        passphrase: String,
        salt: ByteArray,
    ): ByteArray {
        val spec =
            javax.crypto.spec.PBEKeySpec(
                passphrase.toCharArray(),
                salt,
                ITER,
                KEY_BITS,
            )
        val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
        return factory.generateSecret(spec).encoded
    }

    /**
     * Each prefix must be followed by a dot, so "PLE1x" matches nothing; PLE3 is recognised here
     * though nothing in this object builds or opens it.
     */
    fun formatOf(serverText: String?): String? {
        if (serverText == null) return null
        val formats = listOf(FORMAT_PLE3, FORMAT_PLEA, FORMAT_PLEH, FORMAT_PLE2, FORMAT_PLE1)
        return formats.firstOrNull { serverText.startsWith("$it.") }
    }

    // Format: PLEH.1.<algo tag>.<salt>.<iv>.<ciphertext>, where the tag is "c" (ChaCha20) or "a" (AES-GCM)
    fun harden(
        envelope: String,
        passphrase: String,
    ): String {
        // A new salt and IV on every call make two hardenings of the same envelope differ.
        val salt = ByteArray(SALT_LEN).also { SecureRandom().nextBytes(it) }
        val iv = ByteArray(IV_LEN).also { SecureRandom().nextBytes(it) }
        val key = deriveKey(passphrase, salt)
        // The tag decides the cipher unharden uses, so a "c" envelope fails to open on a device
        // without ChaCha20-Poly1305.
        val (ct, algoTag) =
            if (chaChaAvailable()) {
                val cipher = Cipher.getInstance("ChaCha20-Poly1305")
                cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "ChaCha20"), IvParameterSpec(iv))
                cipher.doFinal(envelope.toByteArray(Charsets.UTF_8)) to "c"
            } else {
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, iv))
                cipher.doFinal(envelope.toByteArray(Charsets.UTF_8)) to "a"
            }
        // The version field is fixed at "1", and unharden rejects any other value.
        return "$PREFIX_HARDEN.1.$algoTag.${toBase64(salt)}.${toBase64(iv)}.${toBase64(ct)}"
    }

    fun isEnvelope(serverText: String?): Boolean = formatOf(serverText) != null

    fun isLayered(serverText: String?): Boolean = serverText != null && serverText.startsWith("$PREFIX2.")

    /**
     * True only for PLE1 and PLE2, not for PLEH, PLEA or PLE3.
     */
    fun isLocked(serverText: String?): Boolean =
        serverText != null && (serverText.startsWith("$PREFIX.") || serverText.startsWith("$PREFIX2."))

    fun isV3(serverText: String?): Boolean = serverText != null && serverText.startsWith("$FORMAT_PLE3.")

    /**
     * The PLE2 count is returned without the MAX_LAYERS check, a malformed count gives 0, and PLE1
     * counts as one layer.
     */
    fun layerCount(serverText: String?): Int {
        if (serverText == null) return 0
        return when {
            serverText.startsWith("$PREFIX2.") ->
                serverText
                    .split(".")
                    .getOrNull(1)
                    ?.toIntOrNull() ?: 0
            serverText.startsWith("$PREFIX.") -> 1
            else -> 0
        }
    }

    /**
     * Only four-field PLE1 strings are accepted. A wrong passphrase fails the GCM tag check and,
     * like bad Base64, returns null, which is how peel detects a key that does not fit.
     */
    fun decrypt(
        envelope: String,
        passphrase: String,
    ): String? =
        try {
            val parts = envelope.split(".")
            if (parts.size != 4 || parts[0] != PREFIX) {
                null
            } else {
                val salt = fromBase64(parts[1])
                val iv = fromBase64(parts[2])
                val data = fromBase64(parts[3])
                val key = deriveKey(passphrase, salt)
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, iv))
                String(cipher.doFinal(data), Charsets.UTF_8)
            }
        } catch (_: Exception) {
            null
        }

    fun encrypt(
        plain: String,
        passphrase: String,
    ): String {
        val random = SecureRandom()
        val salt = ByteArray(SALT_LEN).also { random.nextBytes(it) }
        val iv = ByteArray(IV_LEN).also { random.nextBytes(it) }
        val key = deriveKey(passphrase, salt)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, iv))
        // The ciphertext includes the GCM authentication tag that decrypt verifies.
        val ct = cipher.doFinal(plain.toByteArray(Charsets.UTF_8))
        return listOf(
            PREFIX,
            toBase64(salt),
            toBase64(iv),
            toBase64(ct),
        ).joinToString(".")
    }

    fun peel(
        envelope: String,
        passphrases: List<String>,
    ): Peeled {
        // Blank passphrases are dropped, as wrap drops them, so both sides count the same keys.
        val keys = passphrases.filter { it.isNotBlank() }
        if (envelope.startsWith("$PREFIX2.")) {
            val parts = envelope.split(".")
            val n = parts.getOrNull(1)?.toIntOrNull() ?: return Peeled.Locked
            if (n <= 0 || n > MAX_LAYERS) return Peeled.Locked
            if (parts.size != 3) return Peeled.Locked
            var current =
                try {
                    String(Base64.decode(parts[2], Base64.NO_WRAP), Charsets.UTF_8)
                } catch (_: Exception) {
                    return Peeled.Locked
                }
            var i = n
            // Each layer is tried against every key, so key order does not matter. Given wrap(p,
            // [a, b]), peel with [a] returns Partial(2), and peel with [b] opens the outer layer
            // and then returns Partial(1).
            while (i > 0) {
                val opened = keys.firstNotNullOfOrNull { decrypt(current, it) }
                current = opened ?: return Peeled.Partial(remaining = i)
                i--
            }
            return Peeled.Open(current)
        }
        if (envelope.startsWith("$PREFIX.")) {
            // A bare PLE1 envelope yields Open or Partial(1).
            return keys.firstNotNullOfOrNull { decrypt(envelope, it) }?.let(Peeled::Open)
                ?: Peeled.Partial(remaining = 1)
        }
        // PLEH and PLEA strings land here, so they must pass through unharden or unwrapPolicy
        // first.
        return Peeled.Locked
    }

    fun unharden(
        content: String,
        passphrase: String,
    ): String? {
        if (!content.startsWith("$PREFIX_HARDEN.")) return null
        val parts = content.split(".")
        // Exactly six fields with version "1" are required; anything else, an unknown tag or any
        // crypto failure returns null.
        if (parts.size != 6 || parts[1] != "1") return null
        val algoTag = parts[2]
        return try {
            val salt = fromBase64(parts[3])
            val iv = fromBase64(parts[4])
            val ct = fromBase64(parts[5])
            val key = deriveKey(passphrase, salt)
            val pt =
                when (algoTag) {
                    "c" -> {
                        val cipher = Cipher.getInstance("ChaCha20-Poly1305")
                        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "ChaCha20"), IvParameterSpec(iv))
                        cipher.doFinal(ct)
                    }
                    "a" -> {
                        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, iv))
                        cipher.doFinal(ct)
                    }
                    else -> return null
                }
            String(pt, Charsets.UTF_8)
        } catch (_: Exception) {
            null
        }
    }

    fun unwrapPolicy(content: String): Pair<String, AttemptPolicy?> {
        val policy = peelAttemptPolicy(content)
        // Non-PLEA or malformed PLEA content comes back unchanged with a null policy.
        return if (policy != null) policy.inner to policy else content to null
    }

    fun wrap(
        plain: String,
        passphrases: List<String>,
    ): String {
        val keys = passphrases.filter { it.isNotBlank() }
        return when {
            // With no usable passphrase the text is returned unencrypted.
            keys.isEmpty() -> plain
            // One key gives a plain PLE1 envelope rather than PLE2 with a count of 1.
            keys.size == 1 -> encrypt(plain, keys[0])
            else -> {
                // The first passphrase seals the innermost layer.
                val sealed = keys.fold(plain) { acc, pass -> encrypt(acc, pass) }
                val n = keys.size
                "$PREFIX2.$n.${toBase64(sealed.toByteArray(Charsets.UTF_8))}"
            }
        }
    }

    fun wrapAttemptPolicy(
        envelope: String,
        max: Int,
        action: String,
    ): String {
        // A non-positive max leaves the envelope unwrapped.
        if (max <= 0) return envelope
        // Base64 keeps the inner dots out of the split; action must contain no dot for
        // peelAttemptPolicy to read it back.
        return "$PREFIX_ATTEMPTS.$max.$action.${toBase64(envelope.toByteArray(Charsets.UTF_8))}"
    }
}
