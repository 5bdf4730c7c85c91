/*
 * Builds a notification settings screen and keeps it in step with the NotificationPrefs singleton.
 * onCreateView inflates the layout and gathers its child views into a binding. onViewCreated
 * copies the stored values into the switches, the seek bar and the two labels, sets which controls
 * are enabled, and only then attaches listeners. onDestroyView drops the binding. The binding
 * field is the shared state: it is non-null only between onCreateView and onDestroyView, and each
 * method that reads it asserts this with Intrinsics.checkNotNull. The master switch gates every
 * other option, and the doorbell switch in turn gates its own sub-options.
 */
package com.plugin.ui.fragments;

import app.image.TonePlayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.viewbinding.ViewBindings;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.plugin.data.NotificationPrefs;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.Iterator;
import java.util.List;

import app.binding.NotificationSettingsBinding;

import app.listeners.SeekBarHandler;

import app.tasks.NotificationSettingsClickListener;
import app.tasks.NotificationToggleListener;
import app.tasks.SettingsToggleListener2;

public final class NotificationSettingsFragment extends Fragment {

    /**
     * View binding for the inflated layout. It is assigned in onCreateView and set back to null in
     * onDestroyView. Any read outside that window fails the checkNotNull calls in this class with
     * a NullPointerException.
     */
    public NotificationSettingsBinding binding;
    /**
     * Launcher for a StartActivityForResult contract. Its result callback ignores the result it
     * receives.
     */
    public final ActivityResultLauncher toneLauncher;
    /**
     * Reminder delays in minutes, in ascending order. Through formatMinutes they read as "1 min",
     * "5 min", "15 min", "30 min", "1 hour" and "2 hours".
     */
    public final int[] reminderOptions;

    /**
     * Both arrays and the launcher are set up here, while the fragment is being constructed.
     * AndroidX requires registerForActivityResult to be called before the fragment is created, so
     * the launcher cannot be registered later, for example from a click handler.
     */
    public NotificationSettingsFragment() {
        this.reminderOptions = new int[]{1, 5, 15, 30, 60, 120};
        // reminderMinuteOptions holds the same array object as reminderOptions, not a copy.
        // Writing an element through either field changes what the other field sees.
        this.reminderMinuteOptions = this.reminderOptions;
        this.toneLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });
    }

    /**
     * Turns a minute count into a label. Below 60 the result is "N min", exactly 60 gives "1
     * hour", and any larger multiple of 60 gives whole hours. For example 120 gives "2 hours" and
     * 180 gives "3 hours". Zero and negative values fall into the first branch, so 0 gives "0
     * min".
     */
    public static String formatMinutes(int i) {
        if (i < 60) {
            return i + " min";
        } else if (i == 60) {
            return "1 hour";
        } else if (i % 60 == 0) {
            return (i / 60) + " hours";
        } else {
            return i + " min";
        }
    }

    // Enables or dims every option that depends on the master switch
    public final void applyMasterState(boolean z) {
        // z2 ends up true only when both the master switch and the doorbell switch are on. This
        // keeps the doorbell sub-options off whenever the master is off, even if the doorbell
        // switch is still checked.
        boolean z2;
        NotificationSettingsBinding hazardEntry = this.binding;
        Intrinsics.checkNotNull(hazardEntry);
        SwitchMaterial switchMaterial = hazardEntry.swDmNew;
        Intrinsics.checkNotNullExpressionValue(switchMaterial, "swDmNew");
        NotificationSettingsBinding hazardEntry2 = this.binding;
        Intrinsics.checkNotNull(hazardEntry2);
        SwitchMaterial switchMaterial2 = hazardEntry2.swGroupNew;
        Intrinsics.checkNotNullExpressionValue(switchMaterial2, "swGroupNew");
        NotificationSettingsBinding hazardEntry3 = this.binding;
        Intrinsics.checkNotNull(hazardEntry3);
        SwitchMaterial switchMaterial3 = hazardEntry3.swDmReminder;
        Intrinsics.checkNotNullExpressionValue(switchMaterial3, "swDmReminder");
        NotificationSettingsBinding hazardEntry4 = this.binding;
        Intrinsics.checkNotNull(hazardEntry4);
        SwitchMaterial switchMaterial4 = hazardEntry4.swPlugNew;
        Intrinsics.checkNotNullExpressionValue(switchMaterial4, "swPlugNew");
        NotificationSettingsBinding hazardEntry5 = this.binding;
        Intrinsics.checkNotNull(hazardEntry5);
        SwitchMaterial switchMaterial5 = hazardEntry5.swAddedGroup;
        Intrinsics.checkNotNullExpressionValue(switchMaterial5, "swAddedGroup");
        NotificationSettingsBinding hazardEntry6 = this.binding;
        Intrinsics.checkNotNull(hazardEntry6);
        SwitchMaterial switchMaterial6 = hazardEntry6.swScreenshotReq;
        Intrinsics.checkNotNullExpressionValue(switchMaterial6, "swScreenshotReq");
        NotificationSettingsBinding hazardEntry7 = this.binding;
        Intrinsics.checkNotNull(hazardEntry7);
        SwitchMaterial switchMaterial7 = hazardEntry7.swSilent;
        Intrinsics.checkNotNullExpressionValue(switchMaterial7, "swSilent");
        NotificationSettingsBinding hazardEntry8 = this.binding;
        Intrinsics.checkNotNull(hazardEntry8);
        LinearLayout linearLayout = hazardEntry8.rowReminderDelay;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "rowReminderDelay");
        NotificationSettingsBinding hazardEntry9 = this.binding;
        Intrinsics.checkNotNull(hazardEntry9);
        SwitchMaterial switchMaterial8 = hazardEntry9.swDoorbell;
        Intrinsics.checkNotNullExpressionValue(switchMaterial8, "swDoorbell");
        // Nine controls are collected into one list so that a single loop can apply the same
        // enabled state and alpha to each. The master switch is deliberately left out, so it stays
        // usable even while everything else is dimmed.
        Iterator<View> it = ((List<View>) CollectionsKt.listOf(new View[]{switchMaterial, switchMaterial2, switchMaterial3, switchMaterial4, switchMaterial5, switchMaterial6, switchMaterial7, linearLayout, switchMaterial8})).iterator();
        while (it.hasNext()) {
            View next = it.next();
            next.setEnabled(z);
            // The alpha is 1.0 when enabled and 0.4 when disabled. Disabled rows therefore stay
            // visible but faded.
            next.setAlpha(z ? 1.0f : 0.4f);
        }
        // When the master is on, the doorbell sub-options follow the doorbell switch's current
        // checked state rather than being forced on.
        if (z) {
            NotificationSettingsBinding hazardEntry10 = this.binding;
            Intrinsics.checkNotNull(hazardEntry10);
            z2 = hazardEntry10.swDoorbell.isChecked();
        } else {
            z2 = false;
        }
        // This call runs after the loop, so the doorbell sub-options get their final state last.
        // Otherwise the master state alone would decide them.
        applyDoorbellState(z2);
    }

    // Enables or dims the doorbell sub-options
    public final void applyDoorbellState(boolean z) {
        NotificationSettingsBinding hazardEntry = this.binding;
        Intrinsics.checkNotNull(hazardEntry);
        LinearLayout linearLayout = hazardEntry.rowDoorbellTone;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "rowDoorbellTone");
        NotificationSettingsBinding hazardEntry2 = this.binding;
        Intrinsics.checkNotNull(hazardEntry2);
        SeekBar seekBar = hazardEntry2.seekDoorbellVolume;
        Intrinsics.checkNotNullExpressionValue(seekBar, "seekDoorbellVolume");
        NotificationSettingsBinding hazardEntry3 = this.binding;
        Intrinsics.checkNotNull(hazardEntry3);
        SwitchMaterial switchMaterial = hazardEntry3.swDoorbellBackground;
        Intrinsics.checkNotNullExpressionValue(switchMaterial, "swDoorbellBackground");
        NotificationSettingsBinding hazardEntry4 = this.binding;
        Intrinsics.checkNotNull(hazardEntry4);
        MaterialButton materialButton = hazardEntry4.btnDoorbellTest;
        Intrinsics.checkNotNullExpressionValue(materialButton, "btnDoorbellTest");
        // The same enable-and-fade rule used for the master group is applied to the four doorbell
        // controls. The doorbell switch itself is not in this list; applyMasterState handles it.
        Iterator<View> it = ((List<View>) CollectionsKt.listOf(new View[]{linearLayout, seekBar, switchMaterial, materialButton})).iterator();
        while (it.hasNext()) {
            View next = it.next();
            next.setEnabled(z);
            next.setAlpha(z ? 1.0f : 0.4f);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The view hierarchy is released while the fragment itself may live on. Callbacks still
        // attached to the old views that reach binding-based methods after this point would hit a
        // NullPointerException.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        String str;
        String str2;
        // The Kotlin intrinsic throws a NullPointerException if the platform passes a null view.
        // The string is only the parameter name used in the message.
        Intrinsics.checkNotNullParameter(view, "v");
        NotificationPrefs notificationPrefs = NotificationPrefs.INSTANCE;
        // The preferences must be initialised with a context before any getter below is read.
        // requireContext throws IllegalStateException if the fragment is not attached.
        notificationPrefs.init(this.requireContext());
        NotificationSettingsBinding hazardEntry = this.binding;
        Intrinsics.checkNotNull(hazardEntry);
        int i = 0;
        // 0 and 8 are View.VISIBLE and View.GONE. The header is hidden only when the arguments
        // exist and "embedded" is true. With no arguments, or with the flag absent or false, it
        // stays visible.
        hazardEntry.header.setVisibility((getArguments() == null || !getArguments().getBoolean("embedded", false)) ? 0 : 8);
        NotificationSettingsBinding hazardEntry2 = this.binding;
        Intrinsics.checkNotNull(hazardEntry2);
        // The integer passed to each NotificationSettingsClickListener is different for each
        // control it is attached to. Here 0 goes to the back button, and later 4, 1, 2 and 3 go to
        // the reminder row, restore-defaults, the tone row and the test button.
        NotificationSettingsClickListener onClickListener = new NotificationSettingsClickListener(this, i);
        hazardEntry2.btnBack.setOnClickListener(onClickListener);
        NotificationSettingsBinding hazardEntry3 = this.binding;
        Intrinsics.checkNotNull(hazardEntry3);
        // All stored values are written into the controls before any change listener is attached.
        // Because of this, setChecked and setProgress do not trigger the listeners during loading.
        hazardEntry3.swMaster.setChecked(notificationPrefs.getMasterEnabled());
        NotificationSettingsBinding hazardEntry4 = this.binding;
        Intrinsics.checkNotNull(hazardEntry4);
        hazardEntry4.swDmNew.setChecked(notificationPrefs.getDmNew());
        NotificationSettingsBinding hazardEntry5 = this.binding;
        Intrinsics.checkNotNull(hazardEntry5);
        hazardEntry5.swGroupNew.setChecked(notificationPrefs.getGroupNew());
        NotificationSettingsBinding hazardEntry6 = this.binding;
        Intrinsics.checkNotNull(hazardEntry6);
        hazardEntry6.swDmReminder.setChecked(notificationPrefs.getDmReminder());
        NotificationSettingsBinding hazardEntry7 = this.binding;
        Intrinsics.checkNotNull(hazardEntry7);
        hazardEntry7.swPlugNew.setChecked(notificationPrefs.getPlugNew());
        NotificationSettingsBinding hazardEntry8 = this.binding;
        Intrinsics.checkNotNull(hazardEntry8);
        hazardEntry8.swAddedGroup.setChecked(notificationPrefs.getAddedToGroup());
        NotificationSettingsBinding hazardEntry9 = this.binding;
        Intrinsics.checkNotNull(hazardEntry9);
        hazardEntry9.swScreenshotReq.setChecked(notificationPrefs.getScreenshotReq());
        NotificationSettingsBinding hazardEntry10 = this.binding;
        Intrinsics.checkNotNull(hazardEntry10);
        hazardEntry10.swSilent.setChecked(notificationPrefs.getSilent());
        NotificationSettingsBinding hazardEntry11 = this.binding;
        Intrinsics.checkNotNull(hazardEntry11);
        // This block builds the same string formatMinutes returns. For example a stored 45 shows
        // "45 min", 60 shows "1 hour" and 240 shows "4 hours".
        int dmReminderMinutes = notificationPrefs.getDmReminderMinutes();
        if (dmReminderMinutes < 60) {
            str2 = dmReminderMinutes + " min";
        } else if (dmReminderMinutes == 60) {
            str2 = "1 hour";
        } else {
            if (dmReminderMinutes % 60 == 0) {
                str = (dmReminderMinutes / 60) + " hours";
            } else {
                str = dmReminderMinutes + " min";
            }
            str2 = str;
        }
        hazardEntry11.txtReminderDelay.setText(str2);
        NotificationSettingsBinding hazardEntry12 = this.binding;
        Intrinsics.checkNotNull(hazardEntry12);
        hazardEntry12.swDoorbell.setChecked(notificationPrefs.getDoorbellEnabled());
        NotificationSettingsBinding hazardEntry13 = this.binding;
        Intrinsics.checkNotNull(hazardEntry13);
        hazardEntry13.swDoorbellBackground.setChecked(notificationPrefs.getDoorbellBackground());
        NotificationSettingsBinding hazardEntry14 = this.binding;
        Intrinsics.checkNotNull(hazardEntry14);
        // The seek bar progress is taken directly from the stored volume. SeekBar clamps the value
        // to its own range if the stored number falls outside it.
        hazardEntry14.seekDoorbellVolume.setProgress(notificationPrefs.getDoorbellVolume());
        NotificationSettingsBinding hazardEntry15 = this.binding;
        Intrinsics.checkNotNull(hazardEntry15);
        List tones = TonePlayer.tones;
        // The stored tone value is shown through TonePlayer.toneLabel rather than displayed
        // directly.
        hazardEntry15.txtDoorbellTone.setText(TonePlayer.toneLabel(notificationPrefs.getDoorbellTone()));
        NotificationSettingsBinding hazardEntry16 = this.binding;
        Intrinsics.checkNotNull(hazardEntry16);
        // The enabled states come from the switch just loaded from preferences, and they are
        // applied before the listeners are attached. A newly created view therefore starts
        // consistent with the stored master and doorbell settings.
        this.applyMasterState(hazardEntry16.swMaster.isChecked());
        NotificationSettingsBinding hazardEntry17 = this.binding;
        Intrinsics.checkNotNull(hazardEntry17);
        // NotificationToggleListener receives this fragment together with an integer. The master
        // uses 1, the two "new" switches use 2 and 3, and the doorbell switch uses 0.
        NotificationToggleListener onCheckedChangeListener = new NotificationToggleListener(this, 1);
        hazardEntry17.swMaster.setOnCheckedChangeListener(onCheckedChangeListener);
        NotificationSettingsBinding hazardEntry18 = this.binding;
        Intrinsics.checkNotNull(hazardEntry18);
        NotificationToggleListener onCheckedChangeListener2 = new NotificationToggleListener(this, 2);
        hazardEntry18.swDmNew.setOnCheckedChangeListener(onCheckedChangeListener2);
        NotificationSettingsBinding hazardEntry19 = this.binding;
        Intrinsics.checkNotNull(hazardEntry19);
        NotificationToggleListener onCheckedChangeListener3 = new NotificationToggleListener(this, 3);
        hazardEntry19.swGroupNew.setOnCheckedChangeListener(onCheckedChangeListener3);
        NotificationSettingsBinding hazardEntry20 = this.binding;
        Intrinsics.checkNotNull(hazardEntry20);
        // SettingsToggleListener2 is built with only an integer and no fragment reference. Each of
        // the six switches that use it gets a different number, from 0 to 5.
        SettingsToggleListener2 onCheckedChangeListener4 = new SettingsToggleListener2(1);
        hazardEntry20.swDmReminder.setOnCheckedChangeListener(onCheckedChangeListener4);
        NotificationSettingsBinding hazardEntry21 = this.binding;
        Intrinsics.checkNotNull(hazardEntry21);
        SettingsToggleListener2 onCheckedChangeListener5 = new SettingsToggleListener2(2);
        hazardEntry21.swPlugNew.setOnCheckedChangeListener(onCheckedChangeListener5);
        NotificationSettingsBinding hazardEntry22 = this.binding;
        Intrinsics.checkNotNull(hazardEntry22);
        SettingsToggleListener2 onCheckedChangeListener6 = new SettingsToggleListener2(3);
        hazardEntry22.swAddedGroup.setOnCheckedChangeListener(onCheckedChangeListener6);
        NotificationSettingsBinding hazardEntry23 = this.binding;
        Intrinsics.checkNotNull(hazardEntry23);
        SettingsToggleListener2 onCheckedChangeListener7 = new SettingsToggleListener2(4);
        hazardEntry23.swScreenshotReq.setOnCheckedChangeListener(onCheckedChangeListener7);
        NotificationSettingsBinding hazardEntry24 = this.binding;
        Intrinsics.checkNotNull(hazardEntry24);
        SettingsToggleListener2 onCheckedChangeListener8 = new SettingsToggleListener2(5);
        hazardEntry24.swSilent.setOnCheckedChangeListener(onCheckedChangeListener8);
        NotificationSettingsBinding hazardEntry25 = this.binding;
        Intrinsics.checkNotNull(hazardEntry25);
        // Tapping the reminder-delay row uses the same click listener class as the buttons,
        // separated by the integer 4.
        NotificationSettingsClickListener onClickListener2 = new NotificationSettingsClickListener(this, 4);
        hazardEntry25.rowReminderDelay.setOnClickListener(onClickListener2);
        NotificationSettingsBinding hazardEntry26 = this.binding;
        Intrinsics.checkNotNull(hazardEntry26);
        NotificationSettingsClickListener onClickListener3 = new NotificationSettingsClickListener(this, 1);
        hazardEntry26.btnRestoreDefaults.setOnClickListener(onClickListener3);
        NotificationSettingsBinding hazardEntry27 = this.binding;
        Intrinsics.checkNotNull(hazardEntry27);
        NotificationToggleListener onCheckedChangeListener9 = new NotificationToggleListener(this, i);
        hazardEntry27.swDoorbell.setOnCheckedChangeListener(onCheckedChangeListener9);
        NotificationSettingsBinding hazardEntry28 = this.binding;
        Intrinsics.checkNotNull(hazardEntry28);
        SettingsToggleListener2 onCheckedChangeListener10 = new SettingsToggleListener2(0);
        hazardEntry28.swDoorbellBackground.setOnCheckedChangeListener(onCheckedChangeListener10);
        NotificationSettingsBinding hazardEntry29 = this.binding;
        Intrinsics.checkNotNull(hazardEntry29);
        NotificationSettingsClickListener onClickListener4 = new NotificationSettingsClickListener(this, 2);
        hazardEntry29.rowDoorbellTone.setOnClickListener(onClickListener4);
        NotificationSettingsBinding hazardEntry30 = this.binding;
        Intrinsics.checkNotNull(hazardEntry30);
        NotificationSettingsClickListener onClickListener5 = new NotificationSettingsClickListener(this, 3);
        hazardEntry30.btnDoorbellTest.setOnClickListener(onClickListener5);
        NotificationSettingsBinding hazardEntry31 = this.binding;
        Intrinsics.checkNotNull(hazardEntry31);
        // The volume seek bar gets a SeekBarHandler tagged 1 that also holds this fragment.
        SeekBarHandler onSeekBarChangeListener = new SeekBarHandler(1, this);
        hazardEntry31.seekDoorbellVolume.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "i");
        // The layout is inflated with attachToRoot false, because the fragment manager adds the
        // returned view to its container itself.
        View inflate = layoutInflater.inflate(2131492926, viewGroup, false);
        // i always holds the ID of the view currently being looked up. If a lookup returns null,
        // the final throw can name that exact missing ID.
        int i = 2131296400;
        // Each required child is looked up in turn, and the nesting stops at the first missing
        // one. The binding is built only when all nineteen children are found.
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(inflate, 2131296400);
        if (imageButton != null) {
            i = 2131296414;
            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(inflate, 2131296414);
            if (materialButton != null) {
                i = 2131296478;
                MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(inflate, 2131296478);
                if (materialButton2 != null) {
                    i = 2131296829;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131296829);
                    if (linearLayout != null) {
                        i = 2131297081;
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131297081);
                        if (linearLayout2 != null) {
                            i = 2131297093;
                            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131297093);
                            if (linearLayout3 != null) {
                                i = 2131297135;
                                SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(inflate, 2131297135);
                                if (seekBar != null) {
                                    i = 2131297202;
                                    SwitchMaterial switchMaterial = (SwitchMaterial) ViewBindings.findChildViewById(inflate, 2131297202);
                                    if (switchMaterial != null) {
                                        i = 2131297209;
                                        SwitchMaterial switchMaterial2 = (SwitchMaterial) ViewBindings.findChildViewById(inflate, 2131297209);
                                        if (switchMaterial2 != null) {
                                            i = 2131297210;
                                            SwitchMaterial switchMaterial3 = (SwitchMaterial) ViewBindings.findChildViewById(inflate, 2131297210);
                                            if (switchMaterial3 != null) {
                                                i = 2131297211;
                                                SwitchMaterial switchMaterial4 = (SwitchMaterial) ViewBindings.findChildViewById(inflate, 2131297211);
                                                if (switchMaterial4 != null) {
                                                    i = 2131297212;
                                                    SwitchMaterial switchMaterial5 = (SwitchMaterial) ViewBindings.findChildViewById(inflate, 2131297212);
                                                    if (switchMaterial5 != null) {
                                                        i = 2131297214;
                                                        SwitchMaterial switchMaterial6 = (SwitchMaterial) ViewBindings.findChildViewById(inflate, 2131297214);
                                                        if (switchMaterial6 != null) {
                                                            i = 2131297222;
                                                            SwitchMaterial switchMaterial7 = (SwitchMaterial) ViewBindings.findChildViewById(inflate, 2131297222);
                                                            if (switchMaterial7 != null) {
                                                                i = 2131297227;
                                                                SwitchMaterial switchMaterial8 = (SwitchMaterial) ViewBindings.findChildViewById(inflate, 2131297227);
                                                                if (switchMaterial8 != null) {
                                                                    i = 2131297232;
                                                                    SwitchMaterial switchMaterial9 = (SwitchMaterial) ViewBindings.findChildViewById(inflate, 2131297232);
                                                                    if (switchMaterial9 != null) {
                                                                        i = 2131297234;
                                                                        SwitchMaterial switchMaterial10 = (SwitchMaterial) ViewBindings.findChildViewById(inflate, 2131297234);
                                                                        if (switchMaterial10 != null) {
                                                                            i = 2131297330;
                                                                            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131297330);
                                                                            if (textView != null) {
                                                                                i = 2131297413;
                                                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, 2131297413);
                                                                                if (textView2 != null) {
                                                                                    // The layout root is cast to FrameLayout, so the
                                                                                    // layout's top-level element must be a FrameLayout
                                                                                    // or this cast throws ClassCastException.
                                                                                    FrameLayout frameLayout = (FrameLayout) inflate;
                                                                                    // The binding takes the root and the nineteen
                                                                                    // children in a fixed positional order. Reordering
                                                                                    // these arguments would silently attach fields to
                                                                                    // the wrong views.
                                                                                    this.binding = new NotificationSettingsBinding(frameLayout, imageButton, materialButton, materialButton2, linearLayout, linearLayout2, linearLayout3, seekBar, switchMaterial, switchMaterial2, switchMaterial3, switchMaterial4, switchMaterial5, switchMaterial6, switchMaterial7, switchMaterial8, switchMaterial9, switchMaterial10, textView, textView2);
                                                                                    Intrinsics.checkNotNullExpressionValue(frameLayout, "getRoot(...)");
                                                                                    return frameLayout;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message is built by resolving the resource name of the ID left in i by the last
        // failed lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    // Second names its callers use (first-commit names)
    public static String formatReminder(int i) {
        // This delegates to formatMinutes, so both names return identical labels for every input,
        // for example 30 gives "30 min".
        return formatMinutes(i);
    }
    // Second names its callers use (first-commit names), app/tasks M-Z
    /** reminderOptions: the same array, set once in the constructor. */
    public final int[] reminderMinuteOptions;
}
