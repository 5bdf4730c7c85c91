/*
 * Handles a tap on a person drawn on the map, with kind choosing the action. Kind 0 and the
 * default first replace the captured person with the overlay manager's pendingIcons entry for the
 * same id, when one exists. Kind 1 uses the captured person as is. Kind 0 asks to unplug or plug
 * in depending on getIPluggedThem. Kind 1 opens the profile destination with userId and seenOnMap.
 * Other kinds hide panels and open directions to the person's coordinates.
 */
package app.tasks;

import android.content.Context;
import android.view.View;

import actions.ActionClickListener;
import app.map.PersonMapLayer;
import listeners.PersonDialogListener;

import com.plugin.data.MapPerson;
import com.plugin.ui.fragments.MapFragment;

import org.osmdroid.util.GeoPoint;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

// Click handler for a person on the map: actions dialog (kind 0), profile (kind 1), directions (other kinds).
public final class MapPersonClickListener implements View.OnClickListener {
    public final int kind;
    public final MapFragment fragment;
    public final MapPerson person;

    public MapPersonClickListener(MapFragment fragment, MapPerson person, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.person = person;
    }

    @Override
    public void onClick(View v) {
        MapFragment fragment = this.fragment;
        MapPerson person = this.person;
        switch (kind) {
            case 0: {
                int i10 = MapFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(person, "$p");
                PersonMapLayer pl = fragment.overlayManager;
                if (pl != null) {
                    int id = person.getId();
                    // A stored entry for this id takes precedence, so its plug state and display
                    // name drive the dialog.
                    MapPerson pending = (MapPerson) pl.pendingIcons.get(id);
                    if (pending != null) person = pending;
                }
                Context ctx2 = fragment.getContext();
                if (ctx2 != null) {
                    // Only the value 1 counts as plugged. Any other value, 0 included, leads to
                    // the plug-in confirmation.
                    if (person.getIPluggedThem() == 1) {
                        PlugConfirmDialogs.confirmUnplug(ctx2, person.getDisplayName(), null, new PersonDialogListener(ctx2, fragment, person, 1));
                    } else {
                        String name4 = person.getDisplayName();
                        PlugConfirmDialogs.confirmPlugIn(ctx2, name4, new ActionClickListener(fragment, 7, person));
                    }
                }
                return;
            }
            case 1: {
                int i13 = MapFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(person, "$p");
                // Panels are hidden before navigating and stay hidden even if navigation fails.
                fragment.hidePanels();
                try {
                    androidx.navigation.NavController nav2 = androidx.navigation.fragment.NavHostFragment.findNavController(fragment);
                    Integer valueOf2 = person.getId();
                    nav2.navigate(2131296325, androidx.core.os.BundleKt.bundleOf(new kotlin.Pair[]{new kotlin.Pair("userId", valueOf2), new kotlin.Pair("seenOnMap", Boolean.TRUE)}), null);
                    return;
                } catch (Exception ex5) {
                    return;
                }
            }
            default: {
                int i16 = MapFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(person, "$p");
                PersonMapLayer pl2 = fragment.overlayManager;
                if (pl2 != null) {
                    int id3 = person.getId();
                    MapPerson pending3 = (MapPerson) pl2.pendingIcons.get(id3);
                    if (pending3 != null) person = pending3;
                }
                Double lat = person.getLat();
                // Directions open only when both lat and lng are non-null. Otherwise the tap does
                // nothing and the panels stay visible.
                if (lat != null) {
                    double personLat = lat.doubleValue();
                    Double lng = person.getLng();
                    if (lng != null) {
                        double personLng = lng.doubleValue();
                        fragment.hidePanels();
                        GeoPoint personPoint = new GeoPoint(personLat, personLng);
                        String name5 = person.getDisplayName();
                        fragment.openDirections(name5, personPoint);
                    }
                }
                return;
            }
        }
    }
}
