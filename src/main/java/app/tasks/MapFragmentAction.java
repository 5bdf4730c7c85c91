/*
 * Packs several MapFragment callbacks into one Function0, with kind choosing what invoke does.
 * Kinds 1 and 2 return a value, and the rest go to performAction. performAction opens the audience
 * dialog for kind 0, hides the bottom panel and shows the location share sheet for kind 3, and
 * otherwise refreshes map state and profile. The audience dialog reads the view model's current
 * audience, builds a hint and an options view, and wires the option choice and the confirm button
 * to DispatchLambda and FragmentDialogClickListener callbacks that share the chosen value.
 */
package app.tasks;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.nav.DispatchLambda;
import app.map.AudienceOption;
import app.map.AudienceUtils;
import app.map.CancelDispatchListener;

import com.plugin.data.MapAudience;
import com.plugin.data.MapMeDto;
import com.plugin.ui.fragments.MapFragment;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

// No-argument callback shared by several MapFragment actions; kind selects the body.
public final class MapFragmentAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MapFragment fragment;

    public MapFragmentAction(MapFragment fragment, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        // Kinds 1 and 2 return a value instead of running an action. Kind 1 returns the user's point
        // or null (the search panel's distances). Kind 2 returns null unless fragment.isAdded() is true and the binding exists. All
        // other kinds return kotlin.Unit.INSTANCE.
        Object unit = kotlin.Unit.INSTANCE;
        MapFragment m = this.fragment;
        switch (kind) {
            case 0:
                performAction();
                return unit;
            case 1:
                return m.getCurrentPoint();
            case 2:
                return m.isAdded() && m.binding != null ? com.bumptech.glide.Glide.with(m) : null;
            case 3:
                performAction();
                return unit;
            // Kinds 4 and up, and negative kinds, land here and reach performAction's default
            // branch.
            default:
                performAction();
                return unit;
        }
    }

    public final void performAction() {
        MapFragment m = this.fragment;
        switch (kind) {
            case 0:
                invokeAudienceDialogKind();
                return;
            case 3:
                m.hideBottomPanel();
                new LocationShareSheet().show(m.getChildFragmentManager(), "loc_share");
                return;
            // Reached for every forwarded kind except 0 and 3. refreshMapState is requested before
            // refreshProfile.
            default: {
                int i14 = MapFragment.defaultFlag;
                m.getViewModel().refreshMapState();
                m.getViewModel().refreshProfile();
                return;
            }
        }
    }

    // Shows the audience picker dialog for the current map audience.
    private void invokeAudienceDialogKind() {
        MapFragment fragment = this.fragment;
        int i6 = MapFragment.defaultFlag;
        Context ctx = fragment.getContext();
        // A fragment with no context gets no dialog, and the call silently does nothing.
        if (ctx == null) return;
        MapMeDto me = (MapMeDto) fragment.getViewModel().mapMeState.getValue();
        String currentValue;
        // "nobody" is used when the map-me state has not loaded or carries no audience.
        if (me == null || (currentValue = me.getAudience()) == null) {
            currentValue = "nobody";
        }
        List audienceList = AudienceUtils.audienceOptions;
        DispatchLambda convert = new DispatchLambda(currentValue, 9, fragment);
        app.map.MapFragmentAction cancelConvert = app.map.MapFragmentAction.HIDE_REPORT_SHEET;
        // 20 dp in pixels. At density 2.0, pad is 40, so the container gets 40 px sides and a 20
        // px top, and the hint gets a 20 px bottom.
        int pad = (int) (20 * ctx.getResources().getDisplayMetrics().density);
        // Handed to the option callback now but filled only after builder.create(), so the
        // callback sees null until the dialog exists.
        kotlin.jvm.internal.Ref.ObjectRef dialogRef = new kotlin.jvm.internal.Ref.ObjectRef();
        LinearLayout container = new LinearLayout(ctx);
        container.setOrientation(1);
        container.setPadding(pad, pad / 2, pad, 0);
        TextView hint = new TextView(ctx);
        hint.setText(ctx.getString(2131886130));
        hint.setTextSize(13.0f);
        hint.setTextColor(androidx.core.content.ContextCompat.getColor(ctx, 2131099765));
        hint.setPadding(0, 0, 0, pad / 2);
        container.addView(hint);
        View options = AudienceUtils.buildOptionsView(ctx, currentValue, new DispatchLambda(convert, 11, dialogRef));
        container.addView(options);
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(ctx);
        builder.setTitle(2131886131);
        builder.setView(container);
        Object[] fmt2 = new Object[1];
        // Linear search for the option whose value equals the normalized current audience. If no
        // option matches, this throws NoSuchElementException before any dialog is shown.
        Iterator iterator = AudienceUtils.audienceOptions.iterator();
        AudienceOption cur;
        do {
            if (!iterator.hasNext()) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            cur = (AudienceOption) iterator.next();
        } while (!Intrinsics.areEqual(cur.value, MapAudience.INSTANCE.normalize(currentValue)));
        String title = ctx.getString(cur.titleRes);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        fmt2[0] = title;
        // The matched option's title is the single format argument of the positive button label.
        String label3 = ctx.getString(2131886134, fmt2);
        builder.setPositiveButton(label3, new FragmentDialogClickListener(convert, 10, currentValue));
        builder.setOnCancelListener(new CancelDispatchListener(0, cancelConvert));
        Dialog dialog = builder.create();
        // Stored before show(), so an option tap that arrives after the dialog opens can reach the
        // dialog through dialogRef.
        dialogRef.element = dialog;
        dialog.show();
    }
}
