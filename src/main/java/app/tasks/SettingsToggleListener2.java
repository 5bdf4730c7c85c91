package app.tasks;

import android.widget.CompoundButton;

import com.plugin.data.HazardPrefs;
import com.plugin.data.NotificationPrefs;

/**
 * Settings switches that only store their pref. Notification settings, kind 0: doorbell in the
 * background; 1: unread reminders; 2: new plugs; 3: added to a group; 4: screenshot requests;
 * 5: silent notifications. Chat settings, kind 9: delete snaps after opening (p4m_snap_prefs);
 * 10: delay reports at my position (HazardPrefs).
 */
public final class SettingsToggleListener2 implements CompoundButton.OnCheckedChangeListener {
    public final int kind;

    public SettingsToggleListener2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        NotificationPrefs prefs = NotificationPrefs.INSTANCE;
        switch (kind) {
            case 0:
                prefs.setDoorbellBackground(isChecked);
                return;
            case 1:
                prefs.setDmReminder(isChecked);
                return;
            case 2:
                prefs.setPlugNew(isChecked);
                return;
            case 3:
                prefs.setAddedToGroup(isChecked);
                return;
            case 4:
                prefs.setScreenshotReq(isChecked);
                return;
            case 9:
                button.getContext().getApplicationContext().getSharedPreferences("p4m_snap_prefs", 0).edit()
                        .putBoolean("delete_after_opening", isChecked).apply();
                return;
            case 10:
                HazardPrefs.INSTANCE.setDelayAtMe(button.getContext(), isChecked);
                return;
            default:
                prefs.setSilent(isChecked);
        }
    }
}
