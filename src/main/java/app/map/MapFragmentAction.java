/*
 * Provides the map screen's no-argument actions, picked by kind. Kind 2 returns a new
 * XYTileSource, and every other kind runs showReportSheet and returns Unit. Inside it, kind 0
 * builds and shows the hazard report sheet through HazardsLayer's host, kind 1 does nothing, and
 * kinds 3 and up clear the current route. The report sheet shares popupView and selectedId with
 * HazardsLayer and ReportSheetAttachListener, which resets them when the sheet leaves the window.
 */
package app.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.LongPressListener;
import app.crash.ActionClickListener;

import com.plugin.ui.fragments.MapFragment;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.osmdroid.tileprovider.tilesource.XYTileSource;

import androidx.viewbinding.ViewBindings;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MapFragmentAction extends Lambda implements Function0 {
    public static final MapFragmentAction SHOW_REPORT_SHEET = new MapFragmentAction(0);
    public static final MapFragmentAction HIDE_REPORT_SHEET = new MapFragmentAction(1);
    public static final MapFragmentAction HAZARD_TILE_SOURCE = new MapFragmentAction(2);
    public static final MapFragmentAction CLEAR_ROUTE = new MapFragmentAction(3);
    public static final MapFragmentAction RESET_MAP = new MapFragmentAction(4);
    public static final MapFragmentAction DISMISS_SHEET = new MapFragmentAction(5);
    public final int kind;

    public MapFragmentAction(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                showReportSheet();
                return unit;
            case 1:
                showReportSheet();
                return unit;
            case 2:
                // Tiles cover zoom levels 3 to 19 at 256 px in PNG form, and the single base URL
                // is passed through HostOverride.url first.
                return new XYTileSource(
                    "MapTiles",
                    3,
                    19,
                    256,
                    ".png",
                    new String[]{com.plugin.data.HostOverride.url("https://tiles.example/api/tiles/")},
                    "© OpenStreetMap contributors"
                );
            case 3:
                showReportSheet();
                return unit;
            case 4:
                showReportSheet();
                return unit;
            default:
                showReportSheet();
                return unit;
        }
    }

    /**
     * Does the work of every kind except 2, which invoke handles itself.
     */
    public final void showReportSheet() {
        switch (this.kind) {
            case 0: {
                HazardsLayer hazardMapController = HazardsLayer.INSTANCE;
                MapHost fragmentHandle = HazardsLayer.host;
                // Without a host nothing happens, not even the toast.
                if (fragmentHandle != null) {
                    MapFragment mapFragment = (MapFragment) fragmentHandle;
                    Context context = mapFragment.getMapView().getContext();
                    // When reporting is not allowed, a toast with a string resource is shown
                    // instead of the sheet.
                    if (mapFragment.canReport()) {
                        View view = LayoutInflater.from(context).inflate(2131493015, null, false);
                        // Tracks the view id that is looked up, for the error message if it is missing
                        int missingId = 2131296983;
                        // Each lookup runs only if the one before it succeeded, so missingId holds
                        // the id that failed when the chain stops.
                        LinearLayout congestionRow = (LinearLayout) ViewBindings.findChildViewById(view, 2131296983);
                        if (congestionRow != null) {
                            missingId = 2131296984;
                            LinearLayout emergencyRow = (LinearLayout) ViewBindings.findChildViewById(view, 2131296984);
                            if (emergencyRow != null) {
                                missingId = 2131296986;
                                View textView = (TextView) ViewBindings.findChildViewById(view, 2131296986);
                                if (textView != null) {
                                    missingId = 2131296988;
                                    LinearLayout roadworksRow = (LinearLayout) ViewBindings.findChildViewById(view, 2131296988);
                                    if (roadworksRow != null) {
                                        LinearLayout root = (LinearLayout) view;
                                        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                        // Each hazard-type row gets a click and a long-click
                                        // listener carrying the root view and its type string, in
                                        // the order congestion, roadworks, emergency.
                                        for (Pair pair : (List<Pair>) CollectionsKt.listOf(new Pair[]{
                                                new Pair(congestionRow, "congestion"),
                                                new Pair(roadworksRow, "roadworks"),
                                                new Pair(emergencyRow, "emergency")})) {
                                            View row = (LinearLayout) pair.getFirst();
                                            String type = (String) pair.getSecond();
                                            row.setOnClickListener(new ActionClickListener(root, 11, type));
                                            row.setOnLongClickListener(new LongPressListener(root, 3, type));
                                        }
                                        // The text view gets its own SheetClickListener bound to
                                        // the root.
                                        textView.setOnClickListener(new SheetClickListener(root, 0));
                                        // The host is read again after the sheet is built; if it
                                        // became null meanwhile, the sheet is dropped unseen.
                                        MapHost currentHost = HazardsLayer.host;
                                        if (currentHost == null) {
                                            return;
                                        }
                                        // popupView is set before showPopup, and selectedId
                                        // becomes 0, so hazard updates, which need an id above 0,
                                        // never refresh this sheet as a hazard popup.
                                        HazardsLayer.popupView = root;
                                        HazardsLayer.selectedId = 0;
                                        // The listener clears popupView and selectedId when this
                                        // sheet detaches, unless another popup has replaced it.
                                        root.addOnAttachStateChangeListener(new ReportSheetAttachListener());
                                        ((MapFragment) currentHost).showPopup(root);
                                        return;
                                    }
                                }
                            }
                        }
                        // Reached only when one of the four lookups returned null; the message
                        // names that view's resource.
                        String resourceName = view.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                    Intrinsics.checkNotNull(context);
                    String message = context.getString(2131887442);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    HazardsLayer.showToast(context, message);
                }
                return;
            }
            case 1:
                break;
            // Kinds 3, 4 and every higher kind clear the route; kind 1 leaves the switch without
            // doing anything.
            case 3: {
                RouteLayer routeLayer = RouteLayer.instance;
                RouteLayer.clearRoute();
                break;
            }
            case 4: {
                RouteLayer routeLayer = RouteLayer.instance;
                RouteLayer.clearRoute();
                return;
            }
            default: {
                RouteLayer routeLayer = RouteLayer.instance;
                RouteLayer.clearRoute();
                return;
            }
        }
    }
}
