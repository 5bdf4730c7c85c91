/*
 * Carries the notification settings screen's views: a back button, two action buttons, the tone
 * and reminder rows with their value texts, a volume seek bar and ten switches. The constructor
 * only stores what it is given. Two of the views also get a second field set to the same object,
 * so listeners written against either name share one view. Nothing here inflates or looks anything
 * up, so the caller must find every view first.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Binding of R.layout.fragment_notification_settings; the constructor takes the views in the
 * alphabetical order of their ids.
 */
public final class NotificationSettingsBinding {
    public final FrameLayout root;
    public final ImageButton btnBack;
    public final MaterialButton btnDoorbellTest;
    public final MaterialButton btnRestoreDefaults;
    public final LinearLayout header;
    public final LinearLayout rowDoorbellTone;
    public final LinearLayout rowReminderDelay;
    /**
     * This is a platform SeekBar, not a Material slider, so its listeners use
     * SeekBar.OnSeekBarChangeListener and read integer progress.
     */
    public final SeekBar seekDoorbellVolume;
    public final SwitchMaterial swAddedGroup;
    public final SwitchMaterial swDmNew;
    public final SwitchMaterial swDmReminder;
    public final SwitchMaterial swDoorbell;
    public final SwitchMaterial swDoorbellBackground;
    public final SwitchMaterial swGroupNew;
    public final SwitchMaterial swMaster;
    public final SwitchMaterial swPlugNew;
    public final SwitchMaterial swScreenshotReq;
    public final SwitchMaterial swSilent;
    public final TextView txtDoorbellTone;
    public final TextView txtReminderDelay;
    /** txtDoorbellTone under the name the tone picker (app.media2.DialogActionListener kind 10) reads. */
    public final TextView doorbellToneValue;

    /**
     * Ten SwitchMaterial parameters come in a row, in id order. The compiler accepts any order of
     * them, so a change must keep each argument lined up with its field.
     */
    public NotificationSettingsBinding(FrameLayout root, ImageButton btnBack, MaterialButton btnDoorbellTest,
            MaterialButton btnRestoreDefaults, LinearLayout header, LinearLayout rowDoorbellTone,
            LinearLayout rowReminderDelay, SeekBar seekDoorbellVolume, SwitchMaterial swAddedGroup,
            SwitchMaterial swDmNew, SwitchMaterial swDmReminder, SwitchMaterial swDoorbell,
            SwitchMaterial swDoorbellBackground, SwitchMaterial swGroupNew, SwitchMaterial swMaster,
            SwitchMaterial swPlugNew, SwitchMaterial swScreenshotReq, SwitchMaterial swSilent,
            TextView txtDoorbellTone, TextView txtReminderDelay) {
        this.root = root;
        this.btnBack = btnBack;
        this.btnDoorbellTest = btnDoorbellTest;
        this.btnRestoreDefaults = btnRestoreDefaults;
        this.header = header;
        this.rowDoorbellTone = rowDoorbellTone;
        this.rowReminderDelay = rowReminderDelay;
        this.seekDoorbellVolume = seekDoorbellVolume;
        this.swAddedGroup = swAddedGroup;
        this.swDmNew = swDmNew;
        this.swDmReminder = swDmReminder;
        this.swDoorbell = swDoorbell;
        this.swDoorbellBackground = swDoorbellBackground;
        this.swGroupNew = swGroupNew;
        this.swMaster = swMaster;
        this.swPlugNew = swPlugNew;
        this.swScreenshotReq = swScreenshotReq;
        this.swSilent = swSilent;
        this.txtDoorbellTone = txtDoorbellTone;
        // Set from the same argument as txtDoorbellTone, so text set through either name shows in
        // the one view.
        this.doorbellToneValue = txtDoorbellTone;
        this.txtReminderDelay = txtReminderDelay;
        // Assigning a final field that is declared lower in the class is legal. Java only requires
        // that every final field is set exactly once before the constructor ends.
        this.reminderValueText = txtReminderDelay;
    }

    // Second name DialogClickListener uses (first-commit name): the same view, set once in the constructor
    public final TextView reminderValueText;
}
