/*
 * Ties one menu row to its popup and its entry, with one instance per row.
 */
package app.chat.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A row of PopupMenuHelper's menu: closes the popup, then runs the entry's action.
 */
public final class MenuRowClickListener implements View.OnClickListener {
    public final PopupWindow popup;
    public final MenuEntry entry;

    public MenuRowClickListener(PopupWindow popup, MenuEntry entry) {
        this.popup = popup;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        this.popup.dismiss();
        // An entry without an action still closes the menu, and its tap does nothing else.
        if (this.entry.onClick != null) {
            this.entry.onClick.invoke();
        }
    }
}
