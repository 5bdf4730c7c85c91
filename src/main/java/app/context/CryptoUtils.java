/*
 * Stateless byte and string helpers: constant-time string comparison, concatenation, Base64 and
 * hex encoding, SHA-256 and secure random bytes. The SecureRandom is created lazily through
 * LazyFactory and shared by every randomBytes call.
 */
package app.context;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import kotlin.jvm.internal.Intrinsics;

public abstract class CryptoUtils {
    /**
     * Lowercase digits, so toHex output is always lowercase.
     */
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    public static final kotlin.Lazy secureRandom = kotlin.LazyKt.lazy(LazyFactory.RANDOM);

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Compares the UTF-8 bytes of the two strings. Strings of different length return false at
     * once; for equal lengths every byte pair is XORed and ORed into an accumulator, so the loop
     * time does not depend on where the first difference is. Example: "ab" against "ac" gives
     * 'b'^'c' = 1, so the result is false.
     */
    public static final boolean constantTimeEquals(String s, String b) {
        Intrinsics.checkNotNullParameter(b, "b");
        byte[] utf8Bytes = utf8Bytes(s);
        byte[] utf8Bytes2 = utf8Bytes(b);
        boolean z = false;
        if (utf8Bytes.length == utf8Bytes2.length) {
            int i = 0;
            for (int i2 = 0; i2 < utf8Bytes.length; i2++) {
                i |= utf8Bytes[i2] ^ utf8Bytes2[i2];
            }
            if (i == 0) {
                z = true;
            }
        }
        return z;
    }

    /**
     * The first pass sums the lengths to size the output, and the second copies each part in
     * order. Example: {1,2} and {3} give {1,2,3}.
     */
    public static final byte[] concat(byte[]... parts) {
        int i = 0;
        for (byte[] bArr2 : parts) {
            i += bArr2.length;
        }
        byte[] bArr = new byte[i];
        int i2 = 0;
        for (byte[] bArr3 : parts) {
            System.arraycopy(bArr3, 0, bArr, i2, bArr3.length);
            i2 += bArr3.length;
        }
        return bArr;
    }

    public static final byte[] fromBase64(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        try {
            // Accepts standard padded Base64 and returns null instead of throwing on malformed
            // input.
            return Base64.getDecoder().decode(s);
        } catch (IllegalArgumentException unused) {
            return null;
        }
    }

    public static final byte[] fromBase64Url(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        try {
            byte[] bArrDecode = Base64.getUrlDecoder().decode(s);
            Intrinsics.checkNotNull(bArrDecode);
            // Re-encoding and comparing accepts only the canonical unpadded URL-safe form. "YQ=="
            // decodes, but it re-encodes as "YQ", so the method returns null.
            if (Intrinsics.areEqual(toBase64Url(bArrDecode), s)) {
                return bArrDecode;
            }
            return null;
        } catch (IllegalArgumentException unused) {
            return null;
        }
    }

    /**
     * Big-endian order: 258 becomes {0, 0, 1, 2}.
     */
    public static final byte[] intToBytes(int i) {
        return new byte[]{(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i};
    }

    public static final byte[] randomBytes(int n) {
        byte[] bArr = new byte[n];
        ((SecureRandom) secureRandom.getValue()).nextBytes(bArr);
        return bArr;
    }

    /**
     * The parts are hashed as one continuous stream, so ("ab") and ("a", "b") give the same
     * digest.
     */
    public static final String sha256Hex(byte[]... parts) {
        try {
            Intrinsics.checkNotNullParameter(parts, "parts");
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            for (byte[] bArr : parts) {
                messageDigest.update(bArr);
            }
            byte[] bArrDigest = messageDigest.digest();
            Intrinsics.checkNotNullExpressionValue(bArrDigest, "digest(...)");
            return toHex(bArrDigest);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final String toBase64(byte[] b) {
        Intrinsics.checkNotNullParameter(b, "b");
        String strEncodeToString = Base64.getEncoder().encodeToString(b);
        Intrinsics.checkNotNullExpressionValue(strEncodeToString, "encodeToString(...)");
        return strEncodeToString;
    }

    public static final String toBase64Url(byte[] b) {
        Intrinsics.checkNotNullParameter(b, "b");
        String strEncodeToString = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        Intrinsics.checkNotNullExpressionValue(strEncodeToString, "encodeToString(...)");
        return strEncodeToString;
    }

    public static final String toHex(byte[] b) {
        char[] cArr = new char[b.length * 2];
        int length = b.length;
        for (int i = 0; i < length; i++) {
            // Masking with 255 maps negative bytes to 0–255, so 0xAF (-81) becomes 175 and is
            // written as "af", high nibble first.
            int i2 = b[i] & 255;
            int i3 = i * 2;
            char[] cArr2 = HEX_DIGITS;
            cArr[i3] = cArr2[i2 >>> 4];
            cArr[i3 + 1] = cArr2[i2 & 15];
        }
        return new String(cArr);
    }

    public static final byte[] utf8Bytes(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        byte[] bytes = s.getBytes(kotlin.text.Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }
}
