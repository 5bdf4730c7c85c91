/*
 * Saves the map settings business name whenever the field this listener is attached to loses
 * focus.
 */
package app.overlay;

import android.view.View;

import com.plugin.ui.map.MapSettingsFragment;

/**
 * Focus listeners. Kind 2 is MapSettingsFragment's business name field: leaving it saves the
 * name (saveBusinessName sends nothing when it is unchanged), as the Done key does
 * (EditorActionListener kind 6). Only kind 2 is built.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus does nothing; the target is cast to MapSettingsFragment whatever the kind,
        // so any other target throws when focus is lost.
        if (!hasFocus) {
            ((MapSettingsFragment) this.target).saveBusinessName();
        }
    }
}
