/*
 * Holds everything needed to decrypt one encrypted media file; toJson flattens it into a versioned
 * JSON object.
 */
package app.context;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class MediaKey {
    public final byte[] key;
    public final byte[] nonce;
    public final long size;
    public final long cipherSize;
    public final String sha256;

    public MediaKey(byte[] key, byte[] nonce, long size, long cipherSize, String sha256) {
        this.key = key;
        this.nonce = nonce;
        this.size = size;
        this.cipherSize = cipherSize;
        this.sha256 = sha256;
    }

    public final JSONObject toJson() throws JSONException {
        // seg records the 1 MiB segment size that decryptStream assumes; size is the plaintext
        // length and csize the ciphertext length.
        JSONObject object = new JSONObject().put("v", 1).put("alg", "plugin-media-v1").put("seg", 1048576);
        // The key and nonce go out as base64url strings under key and np, so the JSON alone is
        // enough to decrypt the file.
        JSONObject result = object.put("key", CryptoUtils.toBase64Url(this.key)).put("np", CryptoUtils.toBase64Url(this.nonce)).put("size", this.size).put("csize", this.cipherSize).put("sha256", this.sha256);
        Intrinsics.checkNotNullExpressionValue(result, "put(...)");
        return result;
    }

    // Second names its callers use (first-commit names)
    public final JSONObject encodedKey() throws JSONException {
        return toJson();
    }

    // Second name its Kotlin callers use (first-commit name): size is the plain size
    public final long getPlainSize() {
        return size;
    }
}
