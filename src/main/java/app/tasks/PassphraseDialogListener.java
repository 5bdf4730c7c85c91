/*
 * Handles the OK button of two chat-settings input dialogs, with the mode fixed by the constructor
 * used. Mode 0 checks a new passphrase and, if it passes, opens a follow-up dialog whose Keep and
 * Explode buttons hand the value to PassphraseChoiceListener; the passphrase is not saved here.
 * Mode 1 stores the typed name as the chat's custom name in DmLocalStore and refreshes the title
 * view.
 */
package app.tasks;

import app.ui.dialog.InsetDialogBuilder;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.plugin.data.DmLocalStore;
import com.plugin.data.PassphraseStore;
import com.plugin.ui.fragments.ChatSettingsFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.support.ChatSettingsBinding;


public final class PassphraseDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final EditText input;
    public final ChatSettingsFragment fragment;

    /**
     * Only the argument order tells the two constructors apart: (EditText, fragment) gives mode 0
     * and (fragment, EditText) gives mode 1, so swapping the arguments selects the other mode.
     */
    public PassphraseDialogListener(EditText input, ChatSettingsFragment fragment) {
        this.mode = 0;
        this.input = input;
        this.fragment = fragment;
    }

    public PassphraseDialogListener(ChatSettingsFragment fragment, EditText input) {
        this.mode = 1;
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText input = this.input;
        final ChatSettingsFragment fragment = this.fragment;
        switch (this.mode) {
            case 0: {
                int defaultValue = ChatSettingsFragment.defaultValue;
                Editable editable = input.getText();
                // A null editable is treated as an empty string, which then fails the length
                // check.
                String value = editable != null ? editable.toString() : null;
                if (value == null) {
                    value = "";
                }
                // Example: "abc" is rejected with a toast, while "abcd" passes.
                if (value.length() < 4) {
                    fragment.showToast("Use at least 4 characters");
                    return;
                }
                PassphraseStore store = PassphraseStore.INSTANCE;
                // Compares against the passphrase stored for this chat's id; an exact match is
                // refused with a toast.
                if (value.equals(store.passphraseFor(fragment.getChatId()))) {
                    fragment.showToast("That's already the current passphrase");
                    return;
                }
                Context context = fragment.getContext();
                if (context != null) {
                    // When the store reports shared, a string resource is appended to the
                    // explanation.
                    String message = store.getShared()
                            ? "Messages already locked under the current passphrase:\n\n• KEEP — they stay readable; the old passphrase is remembered on your device so old bubbles still open.\n\n• 💥 EXPLODE — they're permanently deleted from the server and both devices. This can't be undone.\n\n" + context.getString(2131886731)
                            : "Messages already locked under the current passphrase:\n\n• KEEP — they stay readable; the old passphrase is remembered on your device so old bubbles still open.\n\n• 💥 EXPLODE — they're permanently deleted from the server and both devices. This can't be undone.";
                    // Cancel is the positive button with no listener, so it only closes the
                    // dialog. With a null context no dialog is shown and nothing changes.
                    InsetDialogBuilder builder = new InsetDialogBuilder(context);
                    builder.withTitle("Old messages");
                    builder.withMessage(message);
                    builder.withNegativeButton("Keep", new PassphraseChoiceListener(fragment, value, 0));
                    builder.withNeutralButton("💥 Explode", new PassphraseChoiceListener(fragment, value, 1));
                    builder.withPositiveButton("Cancel", null);
                    builder.show();
                }
                return;
            }
            default: {
                int defaultValue = ChatSettingsFragment.defaultValue;
                DmLocalStore store = DmLocalStore.INSTANCE;
                int chatId = fragment.getChatId();
                Editable text = input.getText();
                // A null editable passes null to the store as the name.
                store.setCustomName(chatId, text != null ? text.toString() : null);
                ChatSettingsBinding localBinding = fragment.binding;
                // The title is refreshed only while the fragment still has a binding.
                TextView displayName = localBinding != null ? (TextView) localBinding.titleView : null;
                if (displayName != null) {
                    displayName.setText(fragment.resolveDisplayName());
                }
                return;
            }
        }
    }
}
