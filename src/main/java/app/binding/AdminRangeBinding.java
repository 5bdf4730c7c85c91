/*
 * Inflates the range map layout and looks up its six views by id, each under a descriptive name.
 * Three of them, the save button, map and slider, are also exposed as d, e and f for the
 * listeners. inflate never attaches during inflation and adds the root itself only when asked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.RangeSlider;
import com.plugin.R;

import org.osmdroid.views.MapView;

/**
 * The range map (fragment_admin_range): a map with the range circles, the blind-spot / max-range
 * slider with its label, and the save button.
 */
public final class AdminRangeBinding {

    private final LinearLayout rootView;
    public final ImageButton backButton;
    public final TextView titleText;
    public final MapView mapView;
    public final RangeSlider rangeSlider;
    public final TextView rangeLabel;
    public final MaterialButton saveButton;

    // The names the range map's listeners read the same views by.
    public final MaterialButton d;
    public final MapView e;
    public final RangeSlider f;

    private AdminRangeBinding(LinearLayout rootView, ImageButton backButton, TextView titleText, MapView mapView,
            RangeSlider rangeSlider, TextView rangeLabel, MaterialButton saveButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.titleText = titleText;
        this.mapView = mapView;
        this.rangeSlider = rangeSlider;
        this.rangeLabel = rangeLabel;
        this.saveButton = saveButton;
        this.d = saveButton;
        this.e = mapView;
        this.f = rangeSlider;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static AdminRangeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the root's layout attributes become real layout params, even though
        // attaching is left to the next step.
        View root = inflater.inflate(R.layout.fragment_admin_range, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent.
            parent.addView(root);
        }
        // These lookups are not checked, so an id missing from the layout leaves its field null;
        // the root cast needs a LinearLayout.
        return new AdminRangeBinding((LinearLayout) root, root.findViewById(R.id.range_back_button),
                root.findViewById(R.id.range_title), root.findViewById(R.id.range_map),
                root.findViewById(R.id.range_slider), root.findViewById(R.id.range_label),
                root.findViewById(R.id.range_save_button));
    }
}
