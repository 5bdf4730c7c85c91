/*
 * Turns colour text into an int or null, never throwing.
 */
package app.image;

import android.graphics.Color;

/** Colours that profiles carry as text ("#RRGGBB" or a colour name), such as a link's fg and bg. */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour the text names, or null when it is null, blank or not a colour. */
    public static Integer parseColorOrNull(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            // parseColor throws IllegalArgumentException for text it does not know; "#FF0000"
            // gives red, while "nope" gives null.
            return Color.parseColor(text.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
