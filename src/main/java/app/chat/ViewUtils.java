/*
 * Gathers Salt Lab's helpers: word lists read from SaltLabFragment, hex formatting, SHA-256 and
 * PBKDF2 wrappers, search normalising and a device speed probe. loadState builds on pbkdf2 and
 * formatBytes builds on toHex, so changing either base changes its caller's output.
 */
package app.chat;

import com.plugin.ui.fragments.SaltLabFragment;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import app.tasks.GeoPoint2;

/**
 * Salt Lab's word lists and the small text and byte helpers its tasks and the contact search use.
 */
public final class ViewUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ViewUtils() {
    }

    /** The passphrase words: the filtered candidates plus the built-in list (SaltLabFragment.WORD_FILTER_LIST). */
    public static List words() {
        return (List) SaltLabFragment.WORD_FILTER_LIST.getValue();
    }

    /** The built-in word list (SaltLabFragment.WORD_LIST). */
    public static List loadWordList() {
        return (List) SaltLabFragment.WORD_LIST.getValue();
    }

    /** Lower-case hex of the bytes, two digits per byte. */
    public static String toHex(byte[] bytes) {
        // The array holds two chars per byte, so an empty array gives an empty string.
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The & 0xf drops the sign bits the shift keeps. For example, byte 0xAB is -85, -85 >>
            // 4 is -6, and -6 & 0xf is 10, which gives "a". The low nibble, 11, gives "b".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    public static byte[] sha256(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to run. It is
            // rethrown unchecked so that callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    /** Text for matching a search query: lower case; null is "". */
    public static String normalize(String text) {
        // Locale.ROOT keeps lower-casing the same under every device locale. A Turkish locale
        // would otherwise turn "I" into a dotless i.
        return text == null ? "" : text.toLowerCase(Locale.ROOT);
    }

    /** A recycled chat row (MessageAdapter) drops the swipe-to-reply offset it may still carry. */
    public static void reset(android.view.View row) {
        SwipeToReplyTouchListener.resetViews(row);
    }

    /** words() under the name RandomCodeGenerator calls. */
    public static List getWords() {
        return words();
    }

    /** Hex of the bytes in groups of eight digits (SaltLabFragment.byteFormat), for the result views. */
    public static String formatBytes(byte[] bytes) {
        return SaltLabFragment.byteFormat.replace(toHex(bytes), "$1 ");
    }

    /**
     * A 256-bit PBKDF2 key of password and salt with the given rounds, from factory
     * (PBKDF2WithHmacSHA256 in PasswordHashTask).
     */
    public static byte[] pbkdf2(SecretKeyFactory factory, String password, byte[] salt, int iterations)
            throws GeneralSecurityException {
        // 256 is the key length in bits, so the result is 32 bytes.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, 256);
        try {
            return factory.generateSecret(spec).getEncoded();
        } finally {
            // This runs even when generateSecret throws, wiping the spec's copy of the password
            // chars.
            spec.clearPassword();
        }
    }

    /**
     * Measures this device for Salt Lab (UserDataSupplier 8 and 9): latitude is plain SHA-256
     * hashes per millisecond, over about 200 ms of chained hashing, and longitude is PBKDF2 keys
     * (120,000 rounds, as the app's own passphrase envelopes use) per millisecond, over one key.
     */
    public static GeoPoint2 loadState() {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] value = "salt lab".getBytes(java.nio.charset.StandardCharsets.UTF_8);
            long start = System.nanoTime();
            long end = start + 200_000_000L;
            int hashes = 0;
            // Each round hashes the previous digest, so after the first round the input is always
            // 32 bytes.
            while (System.nanoTime() < end) {
                value = digest.digest(value);
                hashes++;
            }
            // Divides by the time measured after the loop, which includes any overshoot past 200
            // ms. For example, 40,000 hashes in 200.5 ms give about 199.5 per ms.
            double plainPerMs = hashes / ((System.nanoTime() - start) / 1_000_000.0d);
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            long keyStart = System.nanoTime();
            pbkdf2(factory, "salt lab", salt, 120000);
            // One key in 250 ms gives 0.004 keys per ms.
            double saltedPerMs = 1.0d / ((System.nanoTime() - keyStart) / 1_000_000.0d);
            return new GeoPoint2(plainPerMs, saltedPerMs);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
