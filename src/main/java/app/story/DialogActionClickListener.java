/*
 * Wraps a Kotlin no-argument callback as an Android dialog button listener, with one instance
 * built per button and the action code fixed at construction.
 */
package app.story;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog button handler that runs the callback exactly once. The action code only changes the
 * label passed to Intrinsics.checkNotNullParameter, and the pressed button index is ignored.
 */
public final class DialogActionClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Function0 callback;

    /**
     * Neither argument is checked here; a null callback only shows up when a button is pressed.
     */
    public DialogActionClickListener(int i, Function0 callback) {
        this.action = i;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int action = this.action;
        Function0 callback = this.callback;
        switch (action) {
            // Case 0 skips the labelled null check, so a null callback fails at invoke instead.
            case 0:
                callback.invoke();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(callback, "$onUnlimited");
                callback.invoke();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(callback, "$onCancel");
                callback.invoke();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(callback, "$onConfirm");
                callback.invoke();
                return;
            // Codes above 3 share case 3's label, so they behave exactly like 3.
            default:
                Intrinsics.checkNotNullParameter(callback, "$onConfirm");
                callback.invoke();
                return;
        }
    }
}
