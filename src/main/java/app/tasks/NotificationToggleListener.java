/*
 * Each instance binds one switch to its kind. The change is saved to NotificationPrefs first; for
 * the doorbell and master switches, the screen is then updated to match.
 */
package app.tasks;

import android.widget.CompoundButton;

import com.plugin.data.NotificationPrefs;
import com.plugin.ui.fragments.NotificationSettingsFragment;

/**
 * Switches of the notification settings screen that change more than their own pref. kind 0: the
 * doorbell, which also enables or dims its sub-options; 1: the master switch, which enables or
 * dims everything under it; 2: new private messages; 3: new group messages.
 */
public final class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final NotificationSettingsFragment fragment;
    public final int kind;

    public NotificationToggleListener(NotificationSettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        NotificationPrefs prefs = NotificationPrefs.INSTANCE;
        switch (kind) {
            case 0:
                prefs.setDoorbellEnabled(isChecked);
                // The view is touched only while the fragment has a binding; the pref is stored
                // regardless.
                if (fragment.binding != null) {
                    fragment.applyDoorbellState(isChecked);
                }
                return;
            case 1:
                prefs.setMasterEnabled(isChecked);
                if (fragment.binding != null) {
                    fragment.applyMasterState(isChecked);
                }
                return;
            // These two kinds only save their pref; no other view changes.
            case 2:
                prefs.setDmNew(isChecked);
                return;
            // Kind 3 and any unknown kind set the group pref.
            default:
                prefs.setGroupNew(isChecked);
        }
    }
}
