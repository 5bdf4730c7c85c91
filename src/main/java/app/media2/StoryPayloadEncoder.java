/*
 * Builds a version-1 JSON description of a story's media (id, key, kind, mime, size, optional
 * duration and caption) and encrypts its UTF-8 bytes through CryptoPipelines with a 32-byte key
 * and a fresh 12-byte random nonce. It returns "PST1." followed by the Base64url nonce and the
 * Base64url ciphertext, joined with dots. The UTF-8 story cache key built from the key version and
 * media id is given to the cipher as an extra input.
 */
package app.media2;

import org.json.JSONException;
import org.json.JSONObject;

import app.context.CryptoPipelines;
import app.context.CryptoUtils;
import app.context.MediaKey;
import app.context.StoryCrypto;
import app.media.MediaHelper;
import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.jvm.internal.Intrinsics;

public final class StoryPayloadEncoder {
    public static final MediaHelper DEFAULTS = new MediaHelper(24, 0);
    /**
     * Accepts only image/ or video/ followed by 1 to 40 characters from a-z, 0-9, '.', '+' or '-':
     * video/mp4 matches, while Video/mp4 and audio/mpeg do not.
     */
    public static final Regex MIME_PATTERN = new Regex("^(image|video)/[a-z0-9.+-]{1,40}$");
    public final String caption;
    public final long bytes;
    public final Integer durationSeconds;
    public final MediaKey key;
    public final String kind;
    public final String mediaId;
    public final String mime;

    public StoryPayloadEncoder(String mediaId, MediaKey key, String kind, String mime, Integer durationSeconds, long bytes, String caption) {
        Intrinsics.checkNotNullParameter(mime, "mime");
        this.mediaId = mediaId;
        this.key = key;
        this.kind = kind;
        this.mime = mime;
        this.durationSeconds = durationSeconds;
        this.bytes = bytes;
        this.caption = caption;
    }

    public final String encrypt(int keyVersion, byte[] keyBytes) throws JSONException {
        String id = this.mediaId;
        JSONObject json = new JSONObject().put("v", 1).put("media_id", id).put("key", this.key.toJson()).put("kind", this.kind).put("mime", this.mime).put("bytes", this.bytes);
        Integer duration = this.durationSeconds;
        if (duration != null) {
            json.put("duration_s", duration.intValue());
        }
        String captionText = this.caption;
        // A null or empty caption leaves the key out rather than writing an empty string, just as
        // a null duration omits duration_s.
        if (captionText != null && captionText.length() != 0) {
            json.put("caption", captionText);
        }
        String payloadJson = json.toString();
        Intrinsics.checkNotNullExpressionValue(payloadJson, "toString(...)");
        byte[] bytes = payloadJson.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        Intrinsics.checkNotNullParameter(id, "mediaId");
        byte[] nonce = CryptoUtils.randomBytes(12);
        // The key length is checked only after the JSON is built and the nonce is drawn; any key
        // other than 32 bytes throws IllegalArgumentException.
        if (keyBytes.length != 32 || nonce.length != 12) {
            throw new IllegalArgumentException("bad story payload input".toString());
        }
        return "PST1." + CryptoUtils.toBase64Url(nonce) + "." + CryptoUtils.toBase64Url(CryptoPipelines.encrypt("aes", keyBytes, nonce, CryptoUtils.utf8Bytes(StoryCrypto.INSTANCE.buildStoryCacheKey(keyVersion, id)), bytes));
    }

    // Second names its callers use (first-commit names)
    public final String encode(int keyVersion, byte[] keyBytes) throws JSONException {
        return encrypt(keyVersion, keyBytes);
    }
}
