/*
 * Lifecycle observer that, when its owner is destroyed, marks the shared flag and dismisses the
 * dialog, ignoring any error from dismissing.
 */
package app.crash;

import kotlin.jvm.internal.Ref.BooleanRef;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;


public final class PopupDismissObserver implements DefaultLifecycleObserver {
    public final BooleanRef holder;
    public final AlertDialog popup;

    public PopupDismissObserver(BooleanRef holderState, AlertDialog popup) {
        this.holder = holderState;
        this.popup = popup;
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // The flag is set before dismissing, so it reads true even if dismiss throws.
        this.holder.element = true;
        try {
            this.popup.dismiss();
            return;
        }
        catch (Throwable throwable) {
            return;
        }
    }
}
