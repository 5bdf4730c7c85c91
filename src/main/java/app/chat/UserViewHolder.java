/*
 * Holds one user row's binding, whose root serves as the item view, together with the owning
 * adapter. No binding logic lives in this class.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.MessageRowBinding;

public final class UserViewHolder extends RecyclerView.ViewHolder {
    public final UserListAdapter adapter;
    public final MessageRowBinding binding;

    public UserViewHolder(UserListAdapter userListAdapter, MessageRowBinding messageRowBinding) {
        super(messageRowBinding.root);
        this.adapter = userListAdapter;
        this.binding = messageRowBinding;
    }
}
