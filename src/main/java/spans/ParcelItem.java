package spans;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

/**
 * Builds the styled result texts of Salt Lab line by line: plain text, text in a colour of the
 * app's resources, and highlighted (bold) text. content is what the result view shows.
 */
public class ParcelItem {
    public final Context context;
    public final SpannableStringBuilder content = new SpannableStringBuilder();

    public ParcelItem(Context context) {
        this.context = context;
    }

    public final void append(String text) {
        content.append(text);
    }

    public final void appendColored(int colorRes, String text) {
        int start = content.length();
        content.append(text);
        content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public final void appendHighlighted(String text) {
        int start = content.length();
        content.append(text);
        content.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public final void newLine() {
        content.append('\n');
    }
}
