package app.crash;

import app.state.HoldState;

import androidx.lifecycle.g_2;
import androidx.lifecycle.y_2;

import app.ui.support.o_2;

/**
 * Lifecycle observer that, when its owner is destroyed, marks the holder destroyed and dismisses
 * the popup.
 */
public final class PopupDismissObserver implements g_2 {
    public final HoldState holder;
    public final o_2 popup;

    public PopupDismissObserver(HoldState holderState, o_2 popup) {
        this.holder = holderState;
        this.popup = popup;
    }

    @Override
    public final void onDestroy(y_2 owner) {
        // The flag is set first, so it holds even if dismiss throws.
        this.holder.destroyed = true;
        try {
            this.popup.dismiss();
            return;
        }
        catch (Throwable throwable) {
            return;
        }
    }
}
