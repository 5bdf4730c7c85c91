/*
 * Turns the outcome of a backup job into a toast. The job calls invoke with an error string or
 * null. Null means success and picks a success text by mode, and anything else is shown as
 * "Failed: " plus the error. PassphraseConfirmListener uses mode 2 for enabling and mode 3 for
 * recovery.
 */
package app.backup;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class ResultCallback extends Lambda implements Function1 {
    /**
     * 0 is passphrase changed, 1 is backup disabled, 2 is backup enabled, and any other value is
     * passphrases restored.
     */
    public final int mode;
    public final ChatSettingsFragment2 owner;
    /**
     * The context the toast is shown on; PassphraseConfirmListener passes the application context.
     */
    public final Context context;

    public ResultCallback(ChatSettingsFragment2 owner, Context app, int mode) {
        // Arity 1: invoke takes the single result argument.
        super(1);
        this.mode = mode;
        this.owner = owner;
        this.context = app;
    }

    public final void handleResult(String err) {
        String message;
        switch (this.mode) {
            case 0:
                ChatSettingsFragment2 chatSettingsFragment2 = this.owner;
                Context app = this.context;
                Intrinsics.checkNotNullExpressionValue(app, "$app");
                // Null is success; an error of "timeout" gives "Failed: timeout".
                if (err == null) {
                    message = "Recovery passphrase changed ✅";
                } else {
                    message = "Failed: " + err;
                }
                int i = ChatSettingsFragment2.INITIAL_STATE;
                // getClass() only throws if owner is null; showToast is static and does not use
                // owner.
                chatSettingsFragment2.getClass();
                ChatSettingsFragment2.showToast(app, message);
                break;
            case 1:
                ChatSettingsFragment2 chatSettingsFragment22 = this.owner;
                Context app2 = this.context;
                Intrinsics.checkNotNullExpressionValue(app2, "$app");
                if (err == null) {
                    message = "Backup disabled";
                } else {
                    message = "Failed: " + err;
                }
                int i2 = ChatSettingsFragment2.INITIAL_STATE;
                chatSettingsFragment22.getClass();
                ChatSettingsFragment2.showToast(app2, message);
                break;
            case 2:
                ChatSettingsFragment2 chatSettingsFragment23 = this.owner;
                Context app3 = this.context;
                Intrinsics.checkNotNullExpressionValue(app3, "$app");
                if (err == null) {
                    message = "Backup enabled ✅";
                } else {
                    message = "Failed: " + err;
                }
                int i3 = ChatSettingsFragment2.INITIAL_STATE;
                chatSettingsFragment23.getClass();
                ChatSettingsFragment2.showToast(app3, message);
                break;
            default:
                ChatSettingsFragment2 chatSettingsFragment24 = this.owner;
                Context app4 = this.context;
                Intrinsics.checkNotNullExpressionValue(app4, "$app");
                if (err == null) {
                    message = "Passphrases restored ✅";
                } else {
                    message = "Failed: " + err;
                }
                int i4 = ChatSettingsFragment2.INITIAL_STATE;
                chatSettingsFragment24.getClass();
                ChatSettingsFragment2.showToast(app4, message);
                break;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast accepts null, which handleResult treats as success, but a non-String argument
        // throws ClassCastException.
        String err = (String) obj;
        // Every branch calls handleResult, which switches on mode itself, and then returns Unit.
        switch (this.mode) {
            case 0:
                handleResult(err);
                return Unit.INSTANCE;
            case 1:
                handleResult(err);
                return Unit.INSTANCE;
            case 2:
                handleResult(err);
                return Unit.INSTANCE;
            default:
                handleResult(err);
                return Unit.INSTANCE;
        }
    }
}
