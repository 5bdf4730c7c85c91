/*
 * Defines the preset retention hours for media and for messages, and turns an hour count into the
 * label shown for it.
 */
package app.backup;

import android.content.Context;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Retention hour choices and the labels shown for them.
 */
public abstract class RetentionOptions {

    /**
     * Media presets stop at 72 hours, while message presets reach 720. showRetentionPicker appends
     * any server value outside these lists.
     */
    public static final List MEDIA_RETENTION_HOURS = CollectionsKt.listOf(new Integer[]{0, 1, 6, 24, 72});
    public static final List MESSAGE_RETENTION_HOURS = CollectionsKt.listOf(new Integer[]{0, 1, 24, 72, 168, 720});
    public static final List VISIBILITY_MODES = CollectionsKt.listOf(new String[]{"anytime", "map_open"});

    /**
     * A null num counts as 0, and 0 uses a media or message wording chosen by z. Each preset hour
     * has its own string, and z matters only for zero.
     */
    public static String formatRetention(Context context, Integer num, boolean z) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        int iIntValue = num != null ? num.intValue() : 0;
        String string;
        if (iIntValue != 0) {
            if (iIntValue == 1) {
                string = context.getString(2131886657);
            } else if (iIntValue == 6) {
                string = context.getString(2131886661);
            } else if (iIntValue == 24) {
                string = context.getString(2131886658);
            } else if (iIntValue == 72) {
                string = context.getString(2131886660);
            } else if (iIntValue == 168) {
                string = context.getString(2131886662);
            } else if (iIntValue != 720) {
                // Any hour count that is not a preset is passed as the argument of a template
                // string. For example, 48 yields that template filled with 48.
                string = context.getString(2131886663, Integer.valueOf(iIntValue));
            } else {
                string = context.getString(2131886659);
            }
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        } else {
            string = context.getString(z ? 2131886619 : 2131886621);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        }
        return string;
    }
}
