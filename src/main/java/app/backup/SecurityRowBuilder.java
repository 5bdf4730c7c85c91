/*
 * Builds one tappable two-line row for each settings link and appends it to the given column, in
 * list order. Each row carries its own click listener bound to its link. populate only appends and
 * never clears, so calling it twice on one column doubles the rows.
 */
package app.backup;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.plugin.R;

import java.util.List;

import app.crash.ActionClickListener;

/**
 * Adds cross-link rows to the end of a settings tab's column. A tap switches SettingsFragment to
 * the link's tab and hands it the link's key, so that tab scrolls to the setting and flashes it
 * (ActionClickListener kind 16).
 */
public final class SecurityRowBuilder {
    /** The reporter-name switch on the privacy tab. */
    public static final SettingsLink REPORT_NAME_ITEM = new SettingsLink("privacy", "report_name",
            R.string.settings_link_report_name, R.string.settings_link_report_name_desc);
    /** The delay-at-my-position switch on the security tab. */
    public static final SettingsLink REPORT_DELAY_ITEM = new SettingsLink("security", "report_delay",
            R.string.settings_link_report_delay, R.string.settings_link_report_delay_desc);

    /**
     * Private, so the class only offers its static members.
     */
    private SecurityRowBuilder() {
    }

    public static void populate(Fragment fragment, LinearLayout column, List<SettingsLink> links) {
        Context context = column.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 12 dp to pixels and truncates to an int: at density 2.625 this is 31.5, so each
        // row gets 31 px above and below.
        int padding = (int) (12 * density);
        TypedValue value = new TypedValue();
        // The theme's selectable background is used when it resolves; otherwise rows keep none.
        int backgroundRes = context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)
                ? value.resourceId : 0;
        // An empty list adds no rows.
        for (SettingsLink link : links) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(0, padding, 0, padding);
            if (backgroundRes != 0) {
                row.setBackgroundResource(backgroundRes);
            }
            row.setClickable(true);
            row.setFocusable(true);
            TextView title = new TextView(context);
            title.setText(context.getString(link.title) + "  \u203a");
            // Sizes are in sp, the TextView default unit, so they follow the user's font scale.
            title.setTextSize(14.0F);
            // Style 1 is Typeface.BOLD, applied on top of the view's current typeface.
            title.setTypeface(title.getTypeface(), 1);
            row.addView(title);
            TextView description = new TextView(context);
            description.setText(context.getString(link.description));
            description.setTextSize(12.0F);
            row.addView(description);
            // Each row gets its own listener that carries its link, so a tap acts on that link's
            // tab and key.
            row.setOnClickListener(new ActionClickListener(fragment, 16, link));
            column.addView(row);
        }
    }
}
