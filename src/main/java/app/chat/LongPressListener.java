/*
 * Handles long clicks for several screens, with kind choosing how target and payload are cast.
 * Kinds 0 and 1 pass a conversation or a group, plus the pressed view, to the chat list adapter's
 * onLongPress. Kind 2 opens a dialog to edit a profile link's label and colours. Any other kind
 * starts dragging a hazard marker from the map's hazard popup. The boolean result tells Android
 * whether the long click was consumed.
 */
package app.chat;

import app.ui.dialog.InsetDialogBuilder;
import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.plugin.R;
import com.plugin.data.ConversationDto;
import com.plugin.data.GroupDto;
import com.plugin.data.LinkItem;
import com.plugin.ui.fragments.MapFragment;
import com.plugin.ui.fragments.ProfileFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.jvm.functions.Function2;

import app.map.BitmapDragShadowBuilder;
import app.map.HazardsLayer;
import app.map.IconSpec;
import app.map.MapHost;
import app.map.RouteLayer;

import kotlin.jvm.internal.Ref;

import support.Utils;

import kotlin.jvm.internal.Intrinsics;
import app.tasks.DialogClickHandler2;
import app.tasks.SetStringCallback;


/** Long-click handler shared by several screens; {@code kind} selects the action. */
public final class LongPressListener implements View.OnLongClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Arguments arrive as target, kind, payload, which differs from ActionClickListener's order.
     */
    public LongPressListener(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0: {
                ChatListAdapter adapter = (ChatListAdapter) this.target;
                ConversationDto conv = (ConversationDto) this.payload;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(conv, "$conv");
                Function2 longPress = adapter.onLongPress;
                // A null view throws here before the handler runs, so onLongPress always receives
                // a view.
                Intrinsics.checkNotNull(view);
                longPress.invoke(conv, view);
                // Returning true consumes the long click, so Android does not also fire a normal
                // click.
                return true;
            }
            case 1: {
                ChatListAdapter adapter2 = (ChatListAdapter) this.target;
                GroupDto g = (GroupDto) this.payload;
                Intrinsics.checkNotNullParameter(adapter2, "this$0");
                Intrinsics.checkNotNullParameter(g, "$g");
                Function2 longPress2 = adapter2.onLongPress;
                Intrinsics.checkNotNull(view);
                longPress2.invoke(g, view);
                return true;
            }
            case 2:
                ProfileFragment profileFragment = (ProfileFragment) this.target;
                LinkItem link = (LinkItem) this.payload;
                int zeroValue = ProfileFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(profileFragment, "this$0");
                Intrinsics.checkNotNullParameter(link, "$item");
                Context ctx = profileFragment.getContext();
                // With no context the dialog cannot be built, but the press is still reported as
                // consumed.
                if (ctx == null) {
                    return true;
                }
                float density = profileFragment.getResources().getDisplayMetrics().density;
                // A 16dp padding converted to pixels; for example, density 2.0 gives 32 px on the
                // left, top and right, and 0 at the bottom.
                int p2 = (int) (16 * density);
                LinearLayout container = new LinearLayout(ctx);
                // Orientation 1 is VERTICAL, stacking the label field, headings and colour rows.
                container.setOrientation(1);
                container.setPadding(p2, p2, p2, 0);
                EditText labelEt = new EditText(ctx);
                labelEt.setHint("Display text (optional)");
                String label = link.getLabel();
                // A null label shows as an empty field.
                labelEt.setText(label == null ? "" : label);
                labelEt.setTextColor(ctx.getColor(R.color.ui_text_primary));
                labelEt.setHintTextColor(ctx.getColor(R.color.ui_text_hint));
                labelEt.setMaxLines(1);
                container.addView(labelEt);
                // bgRef and fgRef are handed both to the colour-row callbacks and to the Save
                // handler, so all of them share the same mutable holders.
                Ref.ObjectRef bgRef = new Ref.ObjectRef();
                bgRef.element = link.getBg();
                Ref.ObjectRef fgRef = new Ref.ObjectRef();
                fgRef.element = link.getFg();
                TextView tvBg = new TextView(ctx);
                tvBg.setText("Background");
                tvBg.setTextColor(ctx.getColor(R.color.ui_text_secondary));
                tvBg.setPadding(0, (int) (14 * density), 0, (int) (4 * density));
                container.addView(tvBg);
                // The colour row starts from the link's current background value.
                container.addView(profileFragment.buildColorRow(ctx, profileFragment.bgColorChoices, (String) bgRef.element, new SetStringCallback(0, bgRef)));
                TextView tvFg = new TextView(ctx);
                tvFg.setText("Text colour");
                tvFg.setTextColor(ctx.getColor(R.color.ui_text_secondary));
                tvFg.setPadding(0, (int) (14 * density), 0, (int) (4 * density));
                container.addView(tvFg);
                container.addView(profileFragment.buildColorRow(ctx, profileFragment.fgColorChoices, (String) fgRef.element, new SetStringCallback(1, fgRef)));
                InsetDialogBuilder builder = new InsetDialogBuilder(ctx);
                builder.withTitle("Style link");
                builder.withCustomView(container);
                // The Save handler receives the link, the label field and both colour holders, so
                // it reads their values only when pressed.
                builder.withPositiveButton("Save", new DialogClickHandler2(profileFragment, link, labelEt, bgRef, fgRef));
                // Cancel gets no listener of its own.
                builder.withNegativeButton("Cancel", null);
                builder.show();
                return true;
            default:
                LinearLayout root = (LinearLayout) this.target;
                String type = (String) this.payload;
                HazardsLayer hazardsLayer = HazardsLayer.instance;
                Intrinsics.checkNotNullParameter(root, "$root");
                Intrinsics.checkNotNullParameter(type, "$type");
                // Only the currently shown hazard popup may start a drag.
                if (HazardsLayer.popupView != root) {
                    return false;
                }
                // Fetched again after the popup check; hazardsLayer2 is not read afterwards.
                HazardsLayer hazardsLayer2 = HazardsLayer.instance;
                Intrinsics.checkNotNull(view);
                MapHost mapHost = HazardsLayer.host;
                // Without a map host there is nothing to measure the drop position against, so the
                // long click is not consumed.
                if (mapHost == null) {
                    return false;
                }
                View parentMapView = ((MapFragment) mapHost).getMapView();
                try {
                    Resources resources = view.getResources();
                    Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
                    // The marker colour depends on type, with "congestion", "roadworks" and every
                    // other type each getting their own colour, and the label comes from
                    // typeLabelRes. Any failure here lands in the catch below.
                    Bitmap bitmap = Utils.makeMarkerDrawable(Intrinsics.areEqual(type, "congestion") ? -1738437 : Intrinsics.areEqual(type, "roadworks") ? -874181 : -2543568, resources, view.getContext().getString(HazardsLayer.typeLabelRes(type))).getBitmap();
                    int[] viewLocation = new int[2];
                    view.getLocationOnScreen(viewLocation);
                    int[] mapLocation = new int[2];
                    parentMapView.getLocationOnScreen(mapLocation);
                    // Centre of the pressed view, relative to the map view.
                    float f = (viewLocation[0] - mapLocation[0]) + (view.getWidth() / 2);
                    // For example, a view at screen (300, 900) sized 80×40 over a map at (0, 100)
                    // gives (340, 820).
                    float f2 = (viewLocation[1] - mapLocation[1]) + (view.getHeight() / 2);
                    // Passed as the drag's local state, so a drop handler can read the type and
                    // start point.
                    IconSpec spec = new IconSpec(type, f, f2);
                    // Cleared before the drag starts, and stays cleared even if startDragAndDrop
                    // then returns false.
                    RouteLayer.followMap = false;
                    ClipData clipData = ClipData.newPlainText("hazard", type);
                    Intrinsics.checkNotNull(bitmap);
                    // Flags 0 keeps the drag inside this window. The method's result, whether the
                    // drag started, becomes the consumed flag.
                    return view.startDragAndDrop(clipData, new BitmapDragShadowBuilder(view, bitmap), spec, 0);
                } catch (Exception e) {
                    Log.w("HazardsLayer", "drag not started", e);
                    return false;
                }
        }
    }
}
