package app.map;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

/**
 * Both kinds run the callback on cancel, so kind changes nothing here.
 */
public final class CancelDispatchListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Function0 callback;

    public CancelDispatchListener(int kind, Function0 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int i = this.kind;
        Function0 actionFunction = this.callback;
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
