/*
 * Derives keys in two HMAC-SHA256 passes. The extract pass keys a MAC with the salt and hashes the
 * input key material into a pseudorandom key. The expand pass keys a second MAC with that key and
 * chains blocks of previous block, info and counter until 32 bytes are filled.
 * EnvelopeCodec.stepMac calls it with a step's salt.
 */
package app.context;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;

// HKDF with HmacSHA256, producing a 32-byte key.
public final class Hkdf {
    public static byte[] derive(byte[] ikm, byte[] salt, String info) {
        try {
            byte[] saltKey;
            Intrinsics.checkNotNullParameter(ikm, "ikm");
            Intrinsics.checkNotNullParameter(info, "info");
            byte[] bytes = info.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            // A null or empty salt is replaced by a new all-zero 32-byte array, because
            // SecretKeySpec rejects an empty key.
            if (salt == null || salt.length == 0) {
                saltKey = new byte[32];
            } else {
                saltKey = salt;
            }
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(saltKey, "HmacSHA256"));
            byte[] prk = mac.doFinal(ikm);
            Intrinsics.checkNotNullExpressionValue(prk, "doFinal(...)");
            Mac mac2 = Mac.getInstance("HmacSHA256");
            mac2.init(new SecretKeySpec(prk, "HmacSHA256"));
            byte[] okm = new byte[32];
            byte[] block = new byte[0];
            int i = 0;
            int counter = 1;
            // HmacSHA256 returns 32 bytes, so the loop runs once: with counter 1, count is min(32,
            // 32) = 32 and i becomes 32.
            while (i < 32) {
                mac2.update(block);
                mac2.update(bytes);
                mac2.update((byte) counter);
                block = mac2.doFinal();
                Intrinsics.checkNotNullExpressionValue(block, "doFinal(...)");
                int count = Math.min(block.length, 32 - i);
                System.arraycopy(block, 0, okm, i, count);
                i += count;
                counter++;
            }
            return okm;
        } catch (Throwable thrown) {
            // Checked exceptions from the Mac lookup and init leave here unchanged and undeclared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
