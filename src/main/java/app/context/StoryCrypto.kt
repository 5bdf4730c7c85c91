/*
 * Builds and opens five-part story tokens that carry a 32-byte media key encrypted for one viewer.
 * wrapForViewer encodes a token on the owner side, and fetchMediaKey parses one, finds the sender
 * key and calls deriveMediaKey. Both sides derive the wrap key with Hkdf from a shared secret, the
 * token's wrapped bytes and an info string that names the media, the owner, the viewer and both
 * key ids. Shared secrets and wrap keys are zeroed in finally blocks.
 */
package app.context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

object StoryCrypto {
    /**
     * A key id must be exactly 64 lowercase hex characters, so uppercase ids fail.
     */
    private val hexKeyPattern = Regex("^[0-9a-f]{64}$")
    private const val tokenPrefix = "STW1"
    private const val maxTokenLength = 512

    fun isValidKeyId(keyId: String?): Boolean {
        return keyId != null && hexKeyPattern.matches(keyId)
    }

    /**
     * Expects the layout prefix.recipientKeyId.wrapped.nonce.ciphertext that encodeToken writes,
     * and returns null when any check fails.
     */
    fun parseToken(token: String?): RecipientKeyBundle? {
        // The length is checked before trimming, so surrounding whitespace counts toward the 512
        // limit.
        if (token == null || token.length > maxTokenLength) return null
        val parts = token.trim().split('.')
        if (parts.size != 5 || parts[0] != "STW1") return null
        if (!isValidKeyId(parts[1])) return null
        val wrapped = CryptoUtils.fromBase64Url(parts[2]) ?: return null
        val nonce = CryptoUtils.fromBase64Url(parts[3]) ?: return null
        val ciphertext = CryptoUtils.fromBase64Url(parts[4]) ?: return null
        // The decoded parts must be exactly 16, 12 and 48 bytes long.
        if (wrapped.size != 16 || nonce.size != 12 || ciphertext.size != 48) return null
        return RecipientKeyBundle(parts[1], wrapped, nonce, ciphertext)
    }

    /**
     * For example, uid 7 and mediaId "AbC" give "plugin/v3/story|abc|7".
     */
    fun buildStoryCacheKey(uid: Int, mediaId: String): String {
        return "plugin/v3/story|${mediaId.lowercase()}|$uid"
    }

    suspend fun fetchMediaKey(
        token: String?,
        senderKeyId: String?,
        mediaId: String,
        ownerId: Int,
        viewerId: Int
    ): ByteArray? {
        // Both ids must be positive, and the try turns every failure except cancellation into
        // null.
        if (viewerId <= 0 || ownerId <= 0) return null
        return try {
            val bundle = parseToken(token) ?: return null
            // The sender id is trimmed and lowercased before it is validated, so uppercase hex
            // input still passes.
            val normalizedSenderKeyId = senderKeyId?.trim()?.lowercase()?.takeIf { isValidKeyId(it) } ?: return null
            if (!DeviceKeyStore.hasKey(bundle.recipientKeyId)) return null
            // Viewing one's own story uses the local key; otherwise the owner's key is looked up.
            val senderKey = if (ownerId == viewerId) {
                DeviceKeyStore.getLocalKey(normalizedSenderKeyId)
            } else {
                // The remote lookup runs on the IO dispatcher and returns null while the debounce
                // window is open.
                withContext(Dispatchers.IO) { LoadCachedKeyJob(ownerId, normalizedSenderKeyId).invokeSuspend() }
            }
            val senderKeyBytes = senderKey?.keyBytes ?: return null
            val shared = DeviceKeyStore.computeSharedSecret(bundle.recipientKeyId, senderKeyBytes) ?: return null
            try {
                deriveMediaKey(shared, bundle, mediaId, ownerId, viewerId, normalizedSenderKeyId)
            } finally {
                shared.fill(0)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            null
        }
    }

    fun wrapForViewer(
        mediaKey: ByteArray,
        owner: KeyRef,
        mediaId: String,
        ownerId: Int,
        viewerId: Int,
        viewer: KeyRef
    ): String? {
        // The owner pairs its key id with the viewer's key bytes; fetchMediaKey later pairs the
        // token's recipient id, which is the viewer's key id, with the owner's key bytes.
        val shared = DeviceKeyStore.computeSharedSecret(owner.keyId, viewer.keyBytes) ?: return null
        return try {
            val wrapped = CryptoUtils.randomBytes(16)
            val nonce = CryptoUtils.randomBytes(12)
            // Fresh random bytes are drawn for each call, and results longer than parseToken's
            // limit are dropped.
            encodeToken(shared, wrapped, nonce, mediaId, ownerId, viewerId, owner.keyId, viewer.keyId, mediaKey).takeIf { it.length <= maxTokenLength }
        } catch (_: Exception) {
            null
        } finally {
            shared.fill(0)
        }
    }

    fun deriveMediaKey(
        shared: ByteArray,
        bundle: RecipientKeyBundle,
        mediaId: String,
        ownerId: Int,
        viewerId: Int,
        senderKeyId: String
    ): ByteArray? {
        return try {
            // The info string must match the one encodeToken used, or the wrap key and the cipher
            // input will differ.
            val info = buildWrapInfo(ownerId, viewerId, mediaId, senderKeyId, bundle.recipientKeyId)
            val wrapKey = Hkdf.derive(shared, bundle.wrappedKey, info)
            try {
                val result = CryptoPipelines.decrypt("aes", wrapKey, bundle.nonce, CryptoUtils.utf8Bytes(info), bundle.ciphertext)
                // Only a 32-byte plaintext is accepted as a media key.
                if (result?.size == 32) result else null
            } finally {
                wrapKey.fill(0, 0, 32)
            }
        } catch (_: Exception) {
            null
        }
    }

    fun buildWrapInfo(ownerId: Int, viewerId: Int, mediaId: String, senderKeyId: String, recipientKeyId: String): String {
        // For example, mediaId "M1", owner 5 and viewer 9 give
        // "plugin/v3/storywrap|m1|5|9|sender|recipient"; the key ids are not lowercased here.
        return "plugin/v3/storywrap|${mediaId.lowercase()}|$ownerId|$viewerId|$senderKeyId|$recipientKeyId"
    }

    fun encodeToken(
        shared: ByteArray,
        wrapped: ByteArray,
        nonce: ByteArray,
        mediaId: String,
        ownerId: Int,
        viewerId: Int,
        senderKeyId: String,
        recipientKeyId: String,
        mediaKey: ByteArray
    ): String {
        // Failed checks throw, and wrapForViewer turns that into null.
        require(wrapped.size == 16 && nonce.size == 12 && mediaKey.size == 32) { "bad wrap input" }
        require(isValidKeyId(senderKeyId) && isValidKeyId(recipientKeyId)) { "bad key id" }
        val info = buildWrapInfo(ownerId, viewerId, mediaId, senderKeyId, recipientKeyId)
        val wrapKey = Hkdf.derive(shared, wrapped, info)
        return try {
            val ciphertext = CryptoPipelines.encrypt("aes", wrapKey, nonce, CryptoUtils.utf8Bytes(info), mediaKey)
            "$tokenPrefix.$recipientKeyId.${CryptoUtils.toBase64Url(wrapped)}.${CryptoUtils.toBase64Url(nonce)}.${CryptoUtils.toBase64Url(ciphertext)}"
        } finally {
            wrapKey.fill(0, 0, 32)
        }
    }

    // Second names its callers use (first-commit names)
    fun wrapKey(mediaKey: ByteArray, owner: KeyRef, mediaId: String, ownerId: Int, viewerId: Int, viewer: KeyRef) =
        wrapForViewer(mediaKey, owner, mediaId, ownerId, viewerId, viewer)
}
