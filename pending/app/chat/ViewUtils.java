package app.chat;

import com.plugin.ui.fragments.SaltLabFragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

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
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    public static byte[] sha256(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Text for matching a search query: lower case; null is "". */
    public static String normalize(String text) {
        return text == null ? "" : text.toLowerCase(Locale.ROOT);
    }

    /** A recycled chat row (MessageAdapter) drops the swipe-to-reply offset it may still carry. */
    public static void reset(android.view.View row) {
        SwipeToReplyTouchListener.resetViews(row);
    }
}
