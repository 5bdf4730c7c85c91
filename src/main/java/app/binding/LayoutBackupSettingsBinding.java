/*
 * Bundles the views of the settings' security tab so the code that fills and wires the tab reaches
 * each one through a field instead of a lookup. The constructor only stores the views it is given;
 * nothing here inflates or finds them. Several parameters share a type, so the caller must pass
 * every view in the declared order, because a swapped argument still compiles. The root ScrollView
 * stays private and is read through two getters that return the same object.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * The security tab of the settings (layout_backup_settings): the report-delay card, the rows of
 * the three retention pickers with their values, the passphrase rotation and blocklist rows, the
 * snap and report switches, a progress bar and the status text that retries a failed load.
 */
public final class LayoutBackupSettingsBinding {
    /**
     * This field is private, unlike the other views. getScrollView and getRoot both return it, so
     * callers asking for the scroll container and callers asking for the top view get one
     * instance.
     */
    private final ScrollView rootView;
    public final CardView cardReportDelay;
    public final LinearLayout rowBlocklist;
    public final LinearLayout rowMediaRetention;
    public final LinearLayout rowPlainRetention;
    public final LinearLayout rowRotatePassphrase;
    public final LinearLayout rowSealedRetention;
    public final ProgressBar progress;
    public final SwitchMaterial switchDelayAtMe;
    public final SwitchMaterial switchDeleteAfterOpening;
    public final TextView txtMediaRetention;
    public final TextView txtPlainRetention;
    public final TextView txtSealedRetention;
    public final TextView txtStatus;

    /**
     * Parameters of the same type sit next to each other: five LinearLayout rows, two switches and
     * four TextViews. The compiler won't catch a swapped argument, so match each one to the field
     * of the same name, in order.
     */
    public LayoutBackupSettingsBinding(ScrollView rootView, CardView cardReportDelay, LinearLayout rowBlocklist,
            LinearLayout rowMediaRetention, LinearLayout rowPlainRetention, LinearLayout rowRotatePassphrase,
            LinearLayout rowSealedRetention, ProgressBar progress, SwitchMaterial switchDelayAtMe,
            SwitchMaterial switchDeleteAfterOpening, TextView txtMediaRetention, TextView txtPlainRetention,
            TextView txtSealedRetention, TextView txtStatus) {
        this.rootView = rootView;
        this.cardReportDelay = cardReportDelay;
        this.rowBlocklist = rowBlocklist;
        this.rowMediaRetention = rowMediaRetention;
        this.rowPlainRetention = rowPlainRetention;
        this.rowRotatePassphrase = rowRotatePassphrase;
        this.rowSealedRetention = rowSealedRetention;
        this.progress = progress;
        this.switchDelayAtMe = switchDelayAtMe;
        this.switchDeleteAfterOpening = switchDeleteAfterOpening;
        this.txtMediaRetention = txtMediaRetention;
        this.txtPlainRetention = txtPlainRetention;
        this.txtSealedRetention = txtSealedRetention;
        this.txtStatus = txtStatus;
    }

    /**
     * Returns the same view as getRoot.
     */
    public ScrollView getScrollView() {
        return this.rootView;
    }

    public ScrollView getRoot() {
        return this.rootView;
    }
}
