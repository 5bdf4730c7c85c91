/*
 * Click handler for a dialog button that first runs the given action and then dismisses the
 * AlertDialog held in a shared Ref. Both options behave the same way; they differ only in which
 * fragment class's DEFAULT_STATE is read before the work.
 */
package app.tasks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.plugin.ui.fragments.ChatFragment;
import com.plugin.ui.fragments.GroupChatFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * Runs an action and then dismisses the dialog it came from.
 */
public final class DialogActionListener implements View.OnClickListener {
    public final int option;
    public final Function0 action;
    /**
     * Holds the dialog once it has been created; it is read on click, not at construction.
     */
    public final Ref.ObjectRef dialog;

    public DialogActionListener(Function0 action, Ref.ObjectRef dialog, int option) {
        this.option = option;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int option = this.option;
        Ref.ObjectRef dialog = this.dialog;
        Function0 action = this.action;
        switch (option) {
            case 0: {
                int DEFAULT_STATE = ChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(action, "$action");
                Intrinsics.checkNotNullParameter(dialog, "$dlg");
                // The action runs before the dialog is checked, so it still runs even if the Ref
                // was never set.
                action.invoke();
                Object obj = dialog.element;
                if (obj != null) {
                    ((AlertDialog) obj).dismiss();
                    return;
                } else {
                    // An unset Ref raises the uninitialized property error for dlg instead of a
                    // plain NullPointerException.
                    Intrinsics.throwUninitializedPropertyAccessException("dlg");
                    throw null;
                }
            }
            default: {
                int defaultState = GroupChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(action, "$action");
                Intrinsics.checkNotNullParameter(dialog, "$dlg");
                action.invoke();
                Object obj2 = dialog.element;
                if (obj2 != null) {
                    ((AlertDialog) obj2).dismiss();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("dlg");
                    throw null;
                }
            }
        }
    }
}
