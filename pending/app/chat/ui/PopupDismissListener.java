package app.chat.ui;

import T2.a_2;

import android.widget.PopupWindow;

/**
 * Runs the optional action when the popup closes. A null action makes dismissal do nothing.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener{

    public final a_2 onClick;

    public PopupDismissListener(a_2 action) {
        this.onClick = action;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        a_2 action = this.onClick;
        if (action != null) {
            action.invoke();
        }
    }
}
