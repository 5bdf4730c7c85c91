/*
 * Adapts an optional Kotlin callback to PopupWindow's dismiss listener; with a null callback,
 * dismissal does nothing.
 */
package app.chat.ui;

import kotlin.jvm.functions.Function0;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener{

    public final Function0 onClick;

    public PopupDismissListener(Function0 action) {
        this.onClick = action;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        Function0 action = this.onClick;
        if (action != null) {
            action.invoke();
        }
    }
}
