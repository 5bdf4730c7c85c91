package app.views;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The Java callers' name for app.views.linearLayout (ViewBuilders.kt).
 */
public final class ViewFactory {
    private ViewFactory() {
    }

    /** = ViewBuildersKt.linearLayout(context, orientation). */
    public static LinearLayout newLinearLayout(Context context, int orientation) {
        return ViewBuildersKt.linearLayout(context, orientation);
    }
}
