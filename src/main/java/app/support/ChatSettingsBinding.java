/*
 * Holds typed references to the DM settings screen's views, found once by bind under an inflated
 * root, so callers read fields instead of calling findViewById again. Every field is public and
 * final, set only in the constructor. The four alias fields are not separate views: they hold the
 * same TextView objects as the header name and the two summaries. Text set through either name
 * therefore shows on the same view.
 */
package app.support;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.plugin.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Views of the DM settings screen (layout fragment_chat_settings). The helpers that update its
 * labels read some of them under other names: titleView and nameView (the contact's name),
 * tvAutoHideValue and tvBurnValue (the two timer summaries).
 */
public final class ChatSettingsBinding {
    /**
     * The root passed to bind; every other view was looked up beneath it.
     */
    public final View root;
    public final ImageButton settingsBack;
    public final CircleImageView settingsHeaderAvatar;
    public final TextView settingsHeaderName;
    public final LinearLayout settingsChangeNameRow;
    public final TextView syncStatus;
    public final SwitchMaterial muteSwitch;
    public final LinearLayout burnRow;
    public final TextView burnSummary;
    public final LinearLayout autoHideRow;
    public final TextView autoHideSummary;
    public final TextView encryptionDetailsRow;
    public final SwitchMaterial hardeningSwitch;
    public final LinearLayout changePassphraseRow;
    public final TextView passphraseStatus;
    public final LinearLayout wrongAttemptsRow;
    public final TextView wrongAttemptsSummary;
    public final Button dangerButton;
    public final TextView titleView;
    public final TextView nameView;
    public final TextView tvAutoHideValue;
    public final TextView tvBurnValue;

    /**
     * Takes the eighteen looked-up views in layout order and derives the four aliases itself, so
     * callers never pass them. bind is the usual way to build one.
     */
    public ChatSettingsBinding(View root, ImageButton settingsBack, CircleImageView settingsHeaderAvatar, TextView settingsHeaderName, LinearLayout settingsChangeNameRow, TextView syncStatus, SwitchMaterial muteSwitch, LinearLayout burnRow, TextView burnSummary, LinearLayout autoHideRow, TextView autoHideSummary, TextView encryptionDetailsRow, SwitchMaterial hardeningSwitch, LinearLayout changePassphraseRow, TextView passphraseStatus, LinearLayout wrongAttemptsRow, TextView wrongAttemptsSummary, Button dangerButton) {
        this.root = root;
        this.settingsBack = settingsBack;
        this.settingsHeaderAvatar = settingsHeaderAvatar;
        this.settingsHeaderName = settingsHeaderName;
        this.settingsChangeNameRow = settingsChangeNameRow;
        this.syncStatus = syncStatus;
        this.muteSwitch = muteSwitch;
        this.burnRow = burnRow;
        this.burnSummary = burnSummary;
        this.autoHideRow = autoHideRow;
        this.autoHideSummary = autoHideSummary;
        this.encryptionDetailsRow = encryptionDetailsRow;
        this.hardeningSwitch = hardeningSwitch;
        this.changePassphraseRow = changePassphraseRow;
        this.passphraseStatus = passphraseStatus;
        this.wrongAttemptsRow = wrongAttemptsRow;
        this.wrongAttemptsSummary = wrongAttemptsSummary;
        this.dangerButton = dangerButton;
        // Both names point at the header name view, so a helper writing titleView and another
        // writing settingsHeaderName change the same text.
        this.titleView = settingsHeaderName;
        this.nameView = settingsHeaderName;
        // The same objects, not copies, so a summary updated through either name stays consistent
        // for every reader.
        this.tvAutoHideValue = autoHideSummary;
        this.tvBurnValue = burnSummary;
    }

    /**
     * findViewById returns null for an id that is not under root, and casting null succeeds. A
     * missing view therefore becomes a null field and fails only where it is first used. A view of
     * another class under one of these ids fails here with ClassCastException.
     */
    public static ChatSettingsBinding bind(View root) {
        return new ChatSettingsBinding(root,
                (ImageButton) root.findViewById(R.id.chat_settings_back),
                (CircleImageView) root.findViewById(R.id.chat_settings_header_avatar),
                (TextView) root.findViewById(R.id.chat_settings_header_name),
                (LinearLayout) root.findViewById(R.id.chat_settings_change_name_row),
                (TextView) root.findViewById(R.id.chat_settings_sync_status),
                (SwitchMaterial) root.findViewById(R.id.chat_settings_mute_switch),
                (LinearLayout) root.findViewById(R.id.chat_settings_burn_row),
                (TextView) root.findViewById(R.id.chat_settings_burn_summary),
                (LinearLayout) root.findViewById(R.id.chat_settings_auto_hide_row),
                (TextView) root.findViewById(R.id.chat_settings_auto_hide_summary),
                (TextView) root.findViewById(R.id.chat_settings_encryption_details),
                (SwitchMaterial) root.findViewById(R.id.chat_settings_hardening_switch),
                (LinearLayout) root.findViewById(R.id.chat_settings_change_passphrase_row),
                (TextView) root.findViewById(R.id.chat_settings_passphrase_status),
                (LinearLayout) root.findViewById(R.id.chat_settings_wrong_attempts_row),
                (TextView) root.findViewById(R.id.chat_settings_wrong_attempts_summary),
                (Button) root.findViewById(R.id.chat_settings_danger_button));
    }
}
