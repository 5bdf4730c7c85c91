/*
 * Runs when hours are picked in a retention picker. It compares them with the current setting,
 * saves a one-entry map through the fragment, and shows the kind's title with the formatted hours.
 */
package app.choice;

import android.content.Context;

import java.util.Map;

import app.backup.ChatSettingsFragment2;
import app.backup.RetentionKind;
import app.backup.RetentionOptions;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Saves the hours picked in a retention picker under the kind's user field. Picking the value
 * already set saves nothing; a new value is announced with its label.
 */
public final class RetentionChoiceCallback extends Lambda implements Function1 {
    public final Integer current;
    public final ChatSettingsFragment2 fragment;
    public final boolean media;
    public final Context context;
    public final RetentionKind kind;

    public RetentionChoiceCallback(Integer current, ChatSettingsFragment2 fragment, boolean media, Context context,
            RetentionKind kind) {
        super(1);
        this.current = current;
        this.fragment = fragment;
        this.media = media;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object picked) {
        // The picked value arrives as an untyped boxed number, and intValue accepts any Number.
        int hours = ((Number) picked).intValue();
        // A null server value reads as 0, the same as the picker shows it.
        int was = current != null ? current : 0;
        // Example: with current null, a pick of 0 saves nothing. A pick of 24 saves {kind.key: 24}
        // and shows the kind's title, a colon and the label formatRetention gives for 24 hours
        // with the media flag.
        if (hours != was) {
            Map map = MapsKt.mapOf(new Pair(kind.key, Integer.valueOf(hours)));
            ChatSettingsFragment2.saveSettings(fragment, map);
            fragment.showMessage(context.getString(kind.titleRes) + ": "
                    + RetentionOptions.formatRetention(context, Integer.valueOf(hours), media));
        }
        return Unit.INSTANCE;
    }
}
