/*
 * Binds one list row's item to the adapter's shared onClick callback, so each row gets its own
 * listener.
 */
package app.chat;

import android.view.View;

/**
 * Tap on a row of the conversation lists: the row's item (a conversation for kind 1, a group for
 * kind 2) goes to the adapter's onClick, which opens that chat.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final ChatListAdapter adapter;
    public final int kind;
    public final Object item;

    public ItemClickListener(ChatListAdapter adapter, int kind, Object item) {
        this.adapter = adapter;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The item is handed over as it is for either kind, and the adapter's callback alone
        // decides what to open.
        this.adapter.onClick.invoke(this.item);
    }
}
