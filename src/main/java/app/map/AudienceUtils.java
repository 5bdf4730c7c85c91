package app.map;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import app.crash.ActionClickListener;

import com.plugin.data.MapAudience;
import com.plugin.data.MapMeDto;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;

public abstract class AudienceUtils {
    /**
     * List order is the order in which the rows are shown.
     */
    public static final List audienceOptions = CollectionsKt.listOf(new AudienceOption[]{new AudienceOption("everyone", 2131886132, 2131886133), new AudienceOption("plugs", 2131886137, 2131886138), new AudienceOption("nobody", 2131886135, 2131886136)});

    /**
     * Only the normalized audience is sent. The fuzz check below compares v as passed, not the
     * normalized value.
     */
    public static LinkedHashMap buildAudienceParams(MapMeDto mapMeDto, String v) {
        Pair[] pairs = new Pair[1];
        String normalized = MapAudience.INSTANCE.normalize(v);
        pairs[0] = new Pair("location_audience", normalized);
        LinkedHashMap linkedHashMap = new LinkedHashMap(MapsKt.mapCapacity(1));
        MapsKt.putAll(linkedHashMap, pairs);
        // Public maps must be fuzzed at least by the server's minimum for "everyone".
        if (Intrinsics.areEqual(v, "everyone") && mapMeDto != null && mapMeDto.getLocationFuzzM() < mapMeDto.getMinFuzzEveryoneM()) {
            linkedHashMap.put("location_fuzz_m", Integer.valueOf(mapMeDto.getMinFuzzEveryoneM()));
        }
        return linkedHashMap;
    }

    public static LinearLayout buildAudienceOptions(Context context, String current, Function1 onSelected) {
        float density = context.getResources().getDisplayMetrics().density;
        String normalized = MapAudience.INSTANCE.normalize(current);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(1);
        Iterator it = audienceOptions.iterator();
        while (it.hasNext()) {
            final AudienceOption audienceOption = (AudienceOption) it.next();
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(0);
            linearLayout.setGravity(16);
            // 8 dp in pixels, truncated, e.g. a density of 2.75 gives 22 px.
            int padding = (int) (8 * density);
            linearLayout.setPadding(0, padding, 0, padding);
            linearLayout.setClickable(true);
            linearLayout.setFocusable(true);
            Drawable background = ContextCompat.getDrawable(context, 2131230847);
            // Only the selected row keeps the highlight background.
            if (background == null || !Intrinsics.areEqual(audienceOption.value, normalized)) {
                background = null;
            }
            linearLayout.setBackground(background);
            RadioButton radioButton = new RadioButton(context);
            radioButton.setChecked(Intrinsics.areEqual(audienceOption.value, normalized));
            radioButton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, 2131099755)));
            // The radio button takes no clicks or focus, so the row's listener handles selection.
            radioButton.setClickable(false);
            radioButton.setFocusable(false);
            LinearLayout linearLayout2 = new LinearLayout(context);
            linearLayout2.setOrientation(1);
            // A width of 0 with weight 1 lets the text column fill the remaining width.
            linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
            linearLayout2.setPadding(0, 0, padding, 0);
            TextView textView = new TextView(context);
            textView.setText(context.getString(audienceOption.titleRes));
            textView.setTextSize(15.0f);
            textView.setTextColor(ContextCompat.getColor(context, 2131099764));
            if (Intrinsics.areEqual(audienceOption.value, "nobody")) {
                textView.append("  " + context.getString(2131886129));
            }
            linearLayout2.addView(textView);
            TextView textView2 = new TextView(context);
            textView2.setText(context.getString(audienceOption.helpRes));
            textView2.setTextSize(12.0f);
            textView2.setTextColor(ContextCompat.getColor(context, 2131099762));
            linearLayout2.addView(textView2);
            linearLayout.addView(radioButton);
            linearLayout.addView(linearLayout2);
            linearLayout.setOnClickListener(new ActionClickListener(onSelected, 12, audienceOption));
            container.addView(linearLayout);
        }
        return container;
    }

    public static String formatRange(Context context, int meters) {
        // Zero or a negative value uses the separate string.
        if (meters <= 0) {
            String string = context.getString(2131886166);
            return string;
        }
        if (meters >= 1000) {
            Object[] objArr = new Object[1];
            // Whole kilometres print without decimals and others with one, e.g. 1000 gives "1" and
            // 1500 gives "1.5". The separator follows the default locale.
            objArr[0] = meters % 1000 == 0 ? String.valueOf(meters / 1000) : String.format("%.1f", Arrays.copyOf(new Object[]{Double.valueOf(meters / 1000.0d)}, 1));
            String string2 = context.getString(2131886171, objArr);
            return string2;
        }
        String string3 = context.getString(2131886172, Integer.valueOf(meters));
        return string3;
    }

    public static String formatMinutes(Context context, int seconds) {
        // Hours are truncated, e.g. 5400 gives 1. Below an hour, minutes are at least 1, e.g. 30
        // gives 1 and 150 gives 2.
        String string = seconds >= 3600 ? context.getString(2131886159, Integer.valueOf(seconds / 3600)) : context.getString(2131886161, Integer.valueOf(Math.max(1, seconds / 60)));
        return string;
    }

    /** buildAudienceOptions: the map's audience dialog (MapFragmentAction kind 0) builds its rows through it. */
    public static LinearLayout buildOptionsView(Context context, String current, Function1 onSelected) {
        return buildAudienceOptions(context, current, onSelected);
    }

    // Second names its callers use (first-commit names)
    public static String formatPrecision(Context context, int meters) {
        return formatRange(context, meters);
    }

    // Second names its callers use (first-commit names)
    public static final List OPTIONS = audienceOptions;
}
