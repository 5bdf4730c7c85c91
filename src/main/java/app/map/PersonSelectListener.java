/*
 * Handles clicks on person markers by looking up the MapPerson stored under the saved key in the
 * layer's pendingIcons and passing it to the layer's dataSource; nothing is passed when no person
 * is stored under that key.
 */
package app.map;

import androidx.core.view.ViewCompat;
import android.view.View;
import android.view.ViewParent;

import com.plugin.data.MapPerson;

import java.lang.ref.Reference;
import java.util.WeakHashMap;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;


public final class PersonSelectListener implements Marker.OnMarkerClickListener {
    public final int mode;
    public final Object target;
    public final int position;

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
            // Any mode other than 0 calls clearRoute first, so the current route is cleared even
            // when no person is found for the key.
            default:
                ((PersonMapLayer) obj).clearRoute();
                MapPerson selectedPerson = ((MapPerson) ((PersonMapLayer) obj).pendingIcons.get(id));
                if (selectedPerson != null) {
                    ((PersonMapLayer) obj).dataSource.invoke(selectedPerson);
                    break;
                }
                break;
        }
        // Both modes return true, so the map never handles the marker click further.
        return true;
    }

    /**
     * The argument order differs from the field order: the first int is the key, the second is the
     * mode.
     */
    public PersonSelectListener(int i, int i2, Object obj) {
        this.mode = i2;
        this.target = obj;
        this.position = i;
    }
}
