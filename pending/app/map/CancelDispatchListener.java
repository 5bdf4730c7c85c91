package app.map;

import android.content.DialogInterface;

import app.function.ActionFunction;

/**
 * Both kinds run the callback on cancel, so kind changes nothing here.
 */
public final class CancelDispatchListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final ActionFunction callback;

    public CancelDispatchListener(int kind, ActionFunction callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int i = this.kind;
        ActionFunction actionFunction = this.callback;
        switch (i) {
            case 0:
                actionFunction.invoke();
                return;
            default:
                actionFunction.invoke();
                return;
        }
    }
}
