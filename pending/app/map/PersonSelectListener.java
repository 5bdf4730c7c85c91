package app.map;

import androidx.core.view.ViewCompat;
import android.view.View;
import android.view.ViewParent;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.plugin.data.MapPerson;

import java.lang.ref.Reference;
import java.util.WeakHashMap;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;


/**
 * Acts on a SideSheetBehavior through a() and on a PersonMapLayer as a marker listener; position
 * is either the target state or the person id.
 */
public final class PersonSelectListener implements Marker.OnMarkerClickListener, P.B_2 {
    public final int mode;
    public final Object target;
    public final int position;

    /**
     * States 1 and 2 are refused with an IllegalArgumentException naming DRAGGING or SETTLING.
     */
    @Override
    public final boolean a(View p0) {
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
        int i = this.position;
        if (i == 1 || i == 2) {
            throw new IllegalArgumentException(new StringBuilder("STATE_").append(i == 1 ? "DRAGGING" : "SETTLING").append(" should not be set externally.").toString());
        }
        Reference reference = sideSheetBehavior.p;
        // With no view yet, or one already collected, the state is set directly through r.
        if (reference == null || reference.get() == null) {
            sideSheetBehavior.r(i);
            return true;
        }
        View view = (View) sideSheetBehavior.p.get();
        F.n_2 settleRunnable = new F.n_2(i, 1, sideSheetBehavior);
        ViewParent parent = view.getParent();
        // Defer until after layout when the parent is about to lay out an attached view.
        if (parent != null && parent.isLayoutRequested()) {
            if (ViewCompat.isAttachedToWindow(view)) {
                view.post(settleRunnable);
                return true;
            }
        }
        settleRunnable.run();
        return true;
    }

    /**
     * Mode 0 only reports the person. Other modes clear the route first, even when no person
     * matches the id. Always returns true.
     */
    @Override
    public final boolean onMarkerClick(Marker p0, MapView p1) {
        int i = this.mode;
        int id = this.position;
        Object obj = this.target;
        switch (i) {
            case 0:
                MapPerson person = ((MapPerson) ((PersonMapLayer) obj).pendingIcons.get(id));
                if (person != null) {
                    ((PersonMapLayer) obj).dataSource.invoke(person);
                }
                break;
            default:
                ((PersonMapLayer) obj).clearRoute();
                MapPerson selectedPerson = ((MapPerson) ((PersonMapLayer) obj).pendingIcons.get(id));
                if (selectedPerson != null) {
                    ((PersonMapLayer) obj).dataSource.invoke(selectedPerson);
                    break;
                }
                break;
        }
        return true;
    }

    /**
     * Arguments come as position, mode, target, a different order from the fields.
     */
    public PersonSelectListener(int i, int i2, Object obj) {
        this.mode = i2;
        this.target = obj;
        this.position = i;
    }
}
