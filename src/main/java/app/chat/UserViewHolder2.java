/*
 * Holds one MessageRowBinding for UserListAdapter's selection mode, and keeps the adapter so
 * binding and clicks can reach its selection set and callback.
 */
package app.chat;

import app.binding.MessageRowBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class UserViewHolder2 extends RecyclerView.ViewHolder {
    public static final int ITEM_TYPE;
    public final UserListAdapter adapter;
    public final MessageRowBinding binding;

    static {
        ITEM_TYPE = 0;
    }

    public UserViewHolder2(final UserListAdapter adapter, final MessageRowBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}
