/*
 * Passes a tap on one dialog row to the callback with that row's index, then closes the dialog
 * kept in the shared holder.
 */
package app.backup;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * Click on one row of NotificationHelper.showRadioDialog: hands the row's index to the callback,
 * then dismisses the dialog the holder was filled with.
 */
public final class DialogActionListener implements View.OnClickListener {
    public final Function1 callback;
    public final int index;
    public final Ref.ObjectRef dialogHolder;

    public DialogActionListener(Function1 callback, int index, Ref.ObjectRef dialogHolder) {
        this.callback = callback;
        this.index = index;
        this.dialogHolder = dialogHolder;
    }

    @Override
    public final void onClick(View view) {
        callback.invoke(index);
        // The holder is read at click time, so a dialog stored in it after this listener was built
        // is still found; while it is null, only the callback runs.
        Object dialog = dialogHolder.element;
        if (dialog != null) {
            ((Dialog) dialog).dismiss();
        }
    }
}
