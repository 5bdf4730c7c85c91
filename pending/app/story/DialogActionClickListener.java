package app.story;

import android.content.DialogInterface;

import app.tasks.B7;

/**
 * Dialog button handler that runs the callback exactly once. The action code only changes the
 * label passed to B7.o, and the pressed button index is ignored.
 */
public final class DialogActionClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final T2.a_2 callback;

    public DialogActionClickListener(int i, T2.a_2 callback) {
        this.action = i;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int action = this.action;
        T2.a_2 callback = this.callback;
        switch (action) {
            case 0:
                callback.invoke();
                return;
            case 1:
                B7.o(callback, "$onUnlimited");
                callback.invoke();
                return;
            case 2:
                B7.o(callback, "$onCancel");
                callback.invoke();
                return;
            case 3:
                B7.o(callback, "$onConfirm");
                callback.invoke();
                return;
            default:
                B7.o(callback, "$onConfirm");
                callback.invoke();
                return;
        }
    }
}
