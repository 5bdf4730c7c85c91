/*
 * Handles the four taps of the conversations screen in one listener class. Each instance is built
 * with a fixed kind and the fragment it acts on, and onClick dispatches on that kind. The + menu's
 * rows and its dismissal run MessagesActionLambda on the same fragment.
 */
package app.tasks;

import android.view.View;
import android.widget.EditText;

import app.binding.MultiLayoutBinding;
import app.chat.ui.MenuEntry;
import app.chat.ui.PopupMenuHelper;

import kotlin.collections.CollectionsKt;

import com.plugin.ui.fragments.MessagesFragment;

/**
 * Click listener of the conversations screen; kind picks the action: 0 shows the DM tab, 1 the
 * group tab, 2 (the + button) opens the menu of new message, new group and discover groups, and 3
 * clears the search field.
 */
public final class MessagesActionListener implements View.OnClickListener {
    public final MessagesFragment fragment;
    /**
     * Chosen per button at construction and never changed.
     */
    public final int kind;

    public MessagesActionListener(MessagesFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        MessagesFragment m = this.fragment;
        switch (this.kind) {
            case 0:
                m.setTabSelected(true);
                return;
            case 1:
                m.setTabSelected(false);
                return;
            case 2:
                // The + turns while its menu is open; the menu's dismiss turns it back
                // (MessagesActionLambda's default kind).
                view.animate().rotation(45f).start();
                // The rows run MessagesActionLambda kinds 5, 3 and 4 in the order shown; kind 6 is
                // passed as the dismiss action.
                PopupMenuHelper.showPopupMenu(view, CollectionsKt.listOf(
                        new MenuEntry("\u2709\ufe0f", "New message", "Message one of your plugs", false, new MessagesActionLambda(m, 5)),
                        new MenuEntry("\ud83d\udc65", "New group", "Create a group chat", false, new MessagesActionLambda(m, 3)),
                        new MenuEntry("\ud83d\udd0d", "Discover groups", "Find public groups to join", false, new MessagesActionLambda(m, 4))),
                        null, true, true, new MessagesActionLambda(m, 6));
                return;
            // Reached for kind 3 and for any unknown kind.
            default:
                MultiLayoutBinding binding = m.binding;
                // Without a binding there is no search field, so the tap does nothing.
                if (binding != null) {
                    // The search watcher then filters the lists again with an empty query.
                    EditText search = binding.searchInput;
                    search.setText("");
                }
                return;
        }
    }
}
