/*
 * Builds the backup entry dialogs of the chat settings screen as a no-argument Kotlin function
 * object, so a caller can hold it and call invoke(). The mode chosen at construction and the
 * enabled flag pick the flow. Mode 0 offers to switch backup on. Any other mode offers to change
 * the recovery passphrase. Each dialog hands its input to a click listener that does the work,
 * while this class only checks state and lays out the views.
 */
package app.backup;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


import app.tasks.DialogClickHandler;
import app.ui.dialog.InsetDialogBuilder;

public final class BackupDialogAction extends Lambda implements Function0 {
    /**
     * 0 selects the enable flow, and every other value selects the change-passphrase flow.
     */
    public final int mode;
    /**
     * Whether backup is on, captured once at construction; showBackupDialog decides from this
     * copy, not from a fresh check.
     */
    public final boolean enabled;
    public final ChatSettingsFragment2 owner;

    public BackupDialogAction(boolean enabled, ChatSettingsFragment2 owner, int mode) {
        // The 0 given to Lambda is the arity, matching Function0's no-argument invoke().
        super(0);
        this.mode = mode;
        this.enabled = enabled;
        this.owner = owner;
    }

    public final void showBackupDialog() {
        int mode = this.mode;
        ChatSettingsFragment2 owner = this.owner;
        boolean enabled = this.enabled;
        switch (mode) {
            case 0:
                int i = ChatSettingsFragment2.INITIAL_STATE;
                // Enabling twice is refused with a message instead of a dialog.
                if (enabled) {
                    owner.showMessage("Backup is active. Use the menu to change or disable it.");
                } else {
                    Context ctx = owner.getContext();
                    // When getContext() returns null, no dialog is built and nothing is shown.
                    if (ctx != null) {
                        EditText input = new EditText(ctx);
                        input.setHint("Recovery passphrase (make it strong)");
                        // 129 is text input with the password variation (1 | 128), so the typed
                        // characters are masked.
                        input.setInputType(129);
                        InsetDialogBuilder commonBuilder = new InsetDialogBuilder(ctx);
                        commonBuilder.withTitle("Enable server backup");
                        commonBuilder.withMessage("Pick a recovery passphrase. The server will hold a locked box it cannot open — only someone with this passphrase can restore your keys. Forget it = the box is unopenable, no reset.");
                        commonBuilder.withCustomView(input);
                        // Mode 1 makes PassphraseConfirmListener take its enable branch, which
                        // demands at least 8 characters before starting the enable task.
                        commonBuilder.withNegativeButton("Enable", new PassphraseConfirmListener(input, owner, ctx, 1));
                        // A null listener means Cancel only dismisses the dialog.
                        commonBuilder.withPositiveButton("Cancel", null);
                        commonBuilder.show();
                    }
                }
                break;
            default:
                int i2 = ChatSettingsFragment2.INITIAL_STATE;
                // Changing the passphrase needs backup on; otherwise the else branch only shows a
                // message.
                if (enabled) {
                    Context ctx2 = owner.getContext();
                    if (ctx2 != null) {
                        TextView old = new EditText(ctx2);
                        old.setHint("Current recovery passphrase");
                        old.setInputType(129);
                        TextView fresh = new EditText(ctx2);
                        fresh.setHint("New recovery passphrase");
                        fresh.setInputType(129);
                        float density = owner.getResources().getDisplayMetrics().density;
                        // Padding in pixels from 16 dp: at density 2.0, pad is 32, giving 32 left
                        // and right, 16 on top and 0 at the bottom.
                        int pad = (int) (16 * density);
                        LinearLayout family = new LinearLayout(ctx2);
                        // 1 is vertical, so the old field sits above the new one.
                        family.setOrientation(1);
                        family.setPadding(pad, pad / 2, pad, 0);
                        family.addView(old);
                        family.addView(fresh);
                        InsetDialogBuilder builder = new InsetDialogBuilder(ctx2);
                        builder.withTitle("Change recovery passphrase");
                        builder.withCustomView(family);
                        // Both fields go to DialogClickHandler with mode 4, so their values are
                        // read when Change is pressed, not here.
                        builder.withNegativeButton("Change", new DialogClickHandler(old, fresh, owner, ctx2, 4));
                        builder.withPositiveButton("Cancel", null);
                        builder.show();
                    }
                } else {
                    owner.showMessage("Enable backup first");
                }
                break;
        }
    }

    @Override
    public final Object invoke() {
        // Both branches do the same thing, because showBackupDialog reads mode itself; invoke
        // always returns Unit.
        switch (this.mode) {
            case 0:
                showBackupDialog();
                return Unit.INSTANCE;
            default:
                showBackupDialog();
                return Unit.INSTANCE;
        }
    }
}
