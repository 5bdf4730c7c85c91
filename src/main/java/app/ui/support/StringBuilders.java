package app.ui.support;

/**
 * String building helpers for messages put together from text and numbers.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    /** A builder holding a, b, c, d and e in turn, for the caller to append more. */
    public static StringBuilder concat(String a, int b, String c, int d, String e) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }
}
