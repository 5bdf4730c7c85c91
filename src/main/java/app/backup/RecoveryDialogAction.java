/*
 * Builds the recovery, rotation and disable dialogs of the chat settings screen as a no-argument
 * Kotlin function object. Mode 0 asks for the recovery passphrase and hands it to
 * PassphraseConfirmListener. Mode 1 rotates passphrases, with PassphraseStore deciding whether one
 * shared passphrase or each protected chat gets a new one. Mode 2 confirms deleting the server
 * backup. The buttons pass their input on to click listeners, and invoke maps any other mode to
 * the owner's defaultAction.
 */
package app.backup;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.plugin.data.PassphraseStore;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


import app.tasks.FragmentDialogClickListener;
import app.ui.dialog.InsetDialogBuilder;

public final class RecoveryDialogAction extends Lambda implements Function0 {
    /**
     * 0 is recover, 1 is rotate and 2 is disable; invoke sends other values to defaultAction, not
     * to the dialogs.
     */
    public final int mode;
    public final ChatSettingsFragment2 owner;

    public RecoveryDialogAction(ChatSettingsFragment2 owner, int mode) {
        super(0);
        this.mode = mode;
        this.owner = owner;
    }

    public final void showRecoveryDialog() {
        int mode = this.mode;
        ChatSettingsFragment2 owner = this.owner;
        switch (mode) {
            case 0:
                int i = ChatSettingsFragment2.INITIAL_STATE;
                Context ctx = owner.getContext();
                // With a null context nothing is shown.
                if (ctx != null) {
                    EditText input = new EditText(ctx);
                    input.setHint("Recovery passphrase");
                    input.setInputType(129);
                    InsetDialogBuilder builder = new InsetDialogBuilder(ctx);
                    builder.withTitle("Recover from backup");
                    builder.withMessage("Enter the recovery passphrase you set when you enabled backup. This will restore your conversation passphrases on this device.");
                    builder.withCustomView(input);
                    // Mode 0 sends the text to the recovery branch, which only rejects blank
                    // input.
                    builder.withNegativeButton("Recover", new PassphraseConfirmListener(input, owner, ctx, 0));
                    builder.withPositiveButton("Cancel", null);
                    builder.show();
                }
                break;
            case 1:
                int i2 = ChatSettingsFragment2.INITIAL_STATE;
                // getClass() throws NullPointerException if owner is null, before the store is
                // touched.
                owner.getClass();
                PassphraseStore ps = PassphraseStore.INSTANCE;
                // Shared mode rotates one global passphrase; otherwise each protected chat is
                // rotated in turn.
                if (ps.getShared()) {
                    // Rotating needs an existing shared passphrase, so with none the user only
                    // gets a message.
                    if (!ps.hasGlobal()) {
                        owner.showMessage("No shared passphrase set yet");
                    } else {
                        Context ctx2 = owner.getContext();
                        if (ctx2 != null) {
                            TextView input2 = new EditText(ctx2);
                            input2.setHint("New shared passphrase");
                            input2.setInputType(129);
                            float density = owner.getResources().getDisplayMetrics().density;
                            // 16 dp in pixels: at density 3.0, pad is 48, so the field gets 48 at
                            // the sides and 24 on top.
                            int pad = (int) (16 * density);
                            LinearLayout family = new LinearLayout(ctx2);
                            family.setOrientation(1);
                            family.setPadding(pad, pad / 2, pad, 0);
                            family.addView(input2);
                            InsetDialogBuilder builder2 = new InsetDialogBuilder(ctx2);
                            builder2.withTitle("Rotate shared passphrase");
                            builder2.withMessage("You use ONE passphrase for all chats. This sets a new one for future messages across every chat. Old messages stay readable under the previous passphrase. Share the new one with your contacts the usual way.");
                            builder2.withCustomView(family);
                            // The field goes to FragmentDialogClickListener with code 11, which
                            // reads it when Rotate is pressed.
                            builder2.withNegativeButton("Rotate", new FragmentDialogClickListener(input2, 11, owner));
                            builder2.withPositiveButton("Cancel", null);
                            builder2.show();
                        }
                    }
                } else {
                    List ids = ps.protectedConversationIds();
                    // With no protected chats there is nothing to walk, so no dialog opens.
                    if (ids.isEmpty()) {
                        owner.showMessage("No protected chats to rotate yet");
                    } else {
                        Context ctx3 = owner.getContext();
                        if (ctx3 != null) {
                            InsetDialogBuilder builder3 = new InsetDialogBuilder(ctx3);
                            // The plural "s" is dropped only for one chat: a size of 1 gives
                            // "Rotate 1 chat", and 3 gives "Rotate 3 chats".
                            builder3.withTitle("Rotate " + ids.size() + " chat" + (ids.size() == 1 ? "" : "s"));
                            builder3.withMessage("You use a separate passphrase per chat, so you'll set a new passphrase for each of your " + ids.size() + " protected chat" + (ids.size() == 1 ? "" : "s") + ", one at a time. Old messages in each chat stay readable under the previous passphrase. You can stop at any point — chats you've already done are rotated.");
                            // Start passes the full id list with code 13, and this dialog asks for
                            // no passphrase itself.
                            builder3.withNegativeButton("Start", new FragmentDialogClickListener(owner, 13, ids));
                            builder3.withPositiveButton("Cancel", null);
                            builder3.show();
                        }
                    }
                }
                break;
            // invoke reaches this branch only for mode 2, and nothing is deleted until Disable is
            // pressed.
            default:
                int i3 = ChatSettingsFragment2.INITIAL_STATE;
                Context ctx4 = owner.getContext();
                if (ctx4 != null) {
                    InsetDialogBuilder builder4 = new InsetDialogBuilder(ctx4);
                    builder4.withTitle("Disable backup");
                    builder4.withMessage("This deletes the encrypted box from the server. Your device passphrases are unaffected — you just lose the ability to restore on a new device from server backup.");
                    // Code 12 gets the context and owner but no input, since disabling needs no
                    // passphrase.
                    builder4.withNegativeButton("Disable", new FragmentDialogClickListener(ctx4, 12, owner));
                    builder4.withPositiveButton("Cancel", null);
                    builder4.show();
                }
                break;
        }
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                showRecoveryDialog();
                return Unit.INSTANCE;
            case 1:
                showRecoveryDialog();
                return Unit.INSTANCE;
            case 2:
                showRecoveryDialog();
                return Unit.INSTANCE;
            default:
                // Modes outside 0 to 2 never reach showRecoveryDialog; their result is whatever
                // defaultAction returns.
                return this.owner.defaultAction();
        }
    }
}
