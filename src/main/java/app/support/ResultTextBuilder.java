/*
 * Adds three styles to ParcelItem's span builder. Each new method records the builder's length
 * before appending, then spans from there to the new end, so a style covers only the text just
 * added.
 */
package app.support;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import androidx.core.content.ContextCompat;

import spans.ParcelItem;

/**
 * The styled text of Salt Lab's hash results (LookupResultBinder): the lines of spans.ParcelItem
 * plus bold titles, monospaced hex in a colour, and warnings. text is what the result view shows.
 */
public final class ResultTextBuilder extends ParcelItem {
    /**
     * A field initializer runs after super(context) returns, so this holds the builder content
     * referred to at construction.
     */
    public final SpannableStringBuilder text = content;

    public ResultTextBuilder(Context context) {
        super(context);
    }

    public final void appendBold(String value) {
        // Only another name for the inherited appendHighlighted; the styling is whatever that
        // method applies.
        appendHighlighted(value);
    }

    /** Monospaced text (hex bytes) in the colour colorRes. */
    public final void appendMono(int colorRes, String value) {
        int start = content.length();
        appendColored(colorRes, value);
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from spreading onto text appended later at its
        // end.
        content.setSpan(new TypefaceSpan("monospace"), start, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Bold text in the warning colour. */
    public final void appendWarning(String value) {
        int start = content.length();
        content.append(value);
        // The colour is resolved from context on each call through ContextCompat.
        content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.plugin.R.color.text_error)), start,
                content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Two spans over the same range combine, giving coloured bold text.
        content.setSpan(new StyleSpan(Typeface.BOLD), start, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
