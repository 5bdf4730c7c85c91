/*
 * Uses the same pattern as ResultTextBuilder over ParcelItem's builder: record the start, append
 * through an inherited method, then span to the new end. appendStep adds a counter that persists
 * across calls on one instance.
 */
package app.support;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TypefaceSpan;

import spans.ParcelItem;

/**
 * The styled text of Salt Lab's sealed message (SaltLabResultAction): the lines of
 * spans.ParcelItem plus coloured labels, monospaced hex and numbered steps. result is what the
 * result view shows.
 */
public final class StyledTextBuilder extends ParcelItem {
    /**
     * Set after super(context) has run, so it refers to the builder content held at construction.
     */
    public final SpannableStringBuilder result = content;
    /** The number the next appendStep line starts with. */
    public int step = 1;

    public StyledTextBuilder(Context context) {
        super(context);
    }

    /**
     * Turns value into a String for the String overload. Any spans already on a Spanned value are
     * dropped, keeping only its text plus the new colour, and a null value becomes the text
     * "null".
     */
    public final void appendColored(int colorRes, CharSequence value) {
        appendColored(colorRes, String.valueOf(value));
    }

    /** A bold label in the colour of the section it names. */
    public final void appendLabel(int colorRes, String value) {
        int start = content.length();
        appendColored(colorRes, value);
        content.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), start, content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Monospaced text (hex bytes) in the colour colorRes. */
    public final void appendMonospace(int colorRes, String value) {
        int start = content.length();
        appendColored(colorRes, value);
        content.setSpan(new TypefaceSpan("monospace"), start, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** One numbered step: "1. value", "2. value"... */
    public final void appendStep(String value) {
        // The counter belongs to this instance and is not reset here. Three calls give "1. ", "2.
        // " and "3. ", and a new builder starts again at 1.
        append(step + ". " + value);
        step++;
    }
}
