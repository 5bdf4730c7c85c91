/*
 * Builds a popup menu in code next to an anchor view: a vertical container with an optional header
 * and one clickable row per MenuEntry, inside a focusable PopupWindow. The container is measured
 * before showing so its size can drive placement. The popup goes below the anchor, or above when
 * asked or when there is too little room below, then is clamped inside the visible window frame.
 * It returns the shown popup, or null when the anchor is detached, the list is empty or showing
 * throws.
 */
package app.chat.ui;

import kotlin.ranges.RangesKt;

import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PopupMenuHelper {
    public static final PopupMenuHelper INSTANCE = new PopupMenuHelper();

    public static PopupWindow showPopupMenu(
            final View anchor,
            List entries,
            String header,
            boolean placeAbove,
            boolean alignRight,
            final Function0 onDismiss) {
        Intrinsics.checkNotNullParameter(anchor, "anchor");
        Intrinsics.checkNotNullParameter(entries, "entries");

        // Returns before building any views when the anchor has no window or there is nothing to
        // list.
        if (!anchor.isAttachedToWindow() || entries.isEmpty()) {
            return null;
        }

        final Context context = anchor.getContext();

        // Converts dp sizes to pixels. Example: density 2 turns the 6 dp vertical padding into 12
        // px.
        float density = context.getResources().getDisplayMetrics().density;

        int surfaceColor = androidx.core.content.ContextCompat.getColor(context, 2131099764);
        int textSecondary = androidx.core.content.ContextCompat.getColor(context, 2131099765);
        int errorColor = androidx.core.content.ContextCompat.getColor(context, 2131099749); // destructive

        // Root container
        final LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundResource(2131231008);
        int verticalPadding = (int) (6 * density);
        container.setPadding(0, verticalPadding, 0, verticalPadding);
        int rowPadding = (int) (10 * density);
        // Elevation reuses the 10 dp row padding value, in pixels, for both the container and the
        // window.
        float elevation = rowPadding;
        container.setElevation(elevation);

        // -2 is WRAP_CONTENT for width and height, and true makes the window focusable.
        final PopupWindow popup = new PopupWindow(container, -2, -2, true);

        // Optional header
        if (header != null && !kotlin.text.StringsKt.isBlank(header)) {
            TextView tvHeader = new TextView(context);
            tvHeader.setText(header);
            tvHeader.setTextSize(12);
            tvHeader.setTextColor(textSecondary);
            int headerPadding = (int) (16 * density);
            tvHeader.setPadding(headerPadding, verticalPadding,
                    headerPadding, verticalPadding);
            tvHeader.setMaxLines(1);
            tvHeader.setEllipsize(TextUtils.TruncateAt.END);
            container.addView(tvHeader);
        }

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        // Resolved with references followed, so this is a drawable resource id; it is 0 when the
        // theme lacks the attribute, and then rows get no background.
        int bg_attr = outValue.resourceId;

        // Add menu items
        for (MenuEntry item : (List<MenuEntry>) entries) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumWidth((int) (220 * density));
            row.setMinimumHeight((int) (48 * density));
            row.setPadding((int) (16 * density), rowPadding, (int) (20 * density), rowPadding);

            if (bg_attr != 0) {
                row.setBackgroundResource(bg_attr);
            }

            row.setClickable(true);
            row.setFocusable(true);
            // contentDescription doubles as the row's main visible text, while label sits in a
            // fixed 32 dp column.
            row.setContentDescription(item.contentDescription);

            TextView tvIcon = new TextView(context);
            tvIcon.setText(item.label);
            tvIcon.setTextSize(18);
            tvIcon.setTextColor(item.destructive ? errorColor : surfaceColor);
            tvIcon.setLayoutParams(new LinearLayout.LayoutParams((int) (32 * density), -2));
            row.addView(tvIcon);

            LinearLayout colText = new LinearLayout(context);
            colText.setOrientation(LinearLayout.VERTICAL);

            TextView label = new TextView(context);
            label.setText(item.contentDescription);
            label.setTextSize(15);
            label.setTextColor(item.destructive ? errorColor : surfaceColor);
            colText.addView(label);

            if (item.subtitle != null && !kotlin.text.StringsKt.isBlank(item.subtitle)) {
                TextView subtitle = new TextView(context);
                subtitle.setText(item.subtitle);
                subtitle.setTextSize(12);
                subtitle.setTextColor(textSecondary);
                subtitle.setMaxWidth((int) (240 * density));
                colText.addView(subtitle);
            }

            row.addView(colText);

            // Each row's listener receives the popup and its own entry.
            row.setOnClickListener(new MenuRowClickListener(popup, item));
            container.addView(row);
        }

        popup.setOutsideTouchable(true);
        // A fully transparent window background leaves only the container's own background
        // visible.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setElevation(elevation);
        popup.setOnDismissListener(new PopupDismissListener(onDismiss));

        // Measure the popup
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Width may not exceed the screen minus 32 dp, and height is unconstrained. Example: a
        // 1080 px screen at density 3 gives a limit of 984 px.
        int maxWidth = screenWidth - (int) (32 * density);

        container.measure(
                View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int popupWidth = container.getMeasuredWidth();
        int popupHeight = container.getMeasuredHeight();

        // Position logic
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int anchorX = location[0];
        int anchorY = location[1];
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        Rect screenRect = new Rect();
        anchor.getWindowVisibleDisplayFrame(screenRect);

        int margin = (int) (8 * density);
        boolean showAbove = placeAbove;

        // placeAbove forces above. Otherwise the popup goes above only when the space below is
        // smaller than its height plus margin. Example: frame bottom 2000, anchor bottom 1800,
        // popup 300 and margin 24 give 200 < 324, so above.
        if (!placeAbove) {
            int bottomSpace = screenRect.bottom - (anchorY + anchorHeight);
            showAbove = bottomSpace < popupHeight + margin;
        }

        int popupX, popupY;

        // Right alignment lines up the popup's right edge with the anchor's right edge.
        if (alignRight) {
            popupX = anchorX + anchorWidth - popupWidth;
        } else {
            popupX = anchorX;
        }

        if (showAbove) {
            popupY = anchorY - popupHeight - margin;
        } else {
            popupY = anchorY + anchorHeight + margin;
        }

        // Clamp to screen bounds
        popupX = RangesKt.coerceIn(popupX, screenRect.left + margin,  (screenRect.right - popupWidth - margin < screenRect.left + margin) ? screenRect.left + margin : screenRect.right - popupWidth - margin);
        // Both coordinates are kept inside the visible frame minus the margin. When the popup is
        // larger than the room, the upper bound falls back to the lower one so coerceIn gets a
        // valid range. Example: frame 0 to 1000, height 1100 and margin 24 give a range of 24 to
        // 24, so y is 24.
        popupY = RangesKt.coerceIn(popupY, screenRect.top + margin, (screenRect.bottom - popupHeight - margin < screenRect.top + margin) ? screenRect.top + margin : screenRect.bottom - popupHeight - margin);

        // Any exception while showing makes the method return null instead of the popup.
        try {
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, popupX, popupY);

            // Pivots sit at the corner nearest the anchor, so the popup grows out of it from 70
            // percent scale and full transparency over 160 ms.
            container.setPivotX(alignRight ? popupWidth : 0);
            container.setPivotY(showAbove ? popupHeight : 0);
            container.setScaleX(0.7f);
            container.setScaleY(0.7f);
            container.setAlpha(0f);

            container.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setDuration(160)
                    .start();

        } catch (Exception e) {
            return null;
        }

        return popup;
    }

    /**
     * Bit 8 of flags resets placeAbove to false. This entry point is always left-aligned, passes
     * no dismiss callback and discards the popup.
     */
    public static void showPopupMenuDefaults(View anchor, List list, String header, boolean placeAbove,int flags) {
        if ((flags & 8) != 0) {
            placeAbove = false;
        }
        boolean alignRight = false;
        showPopupMenu(anchor, list, header, placeAbove, alignRight, null);
    }
}
