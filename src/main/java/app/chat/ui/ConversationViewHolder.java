package app.chat.ui;

import app.binding.UserRowBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class ConversationViewHolder extends RecyclerView.ViewHolder  {
    public final UserRowBinding binding;
    public final app.chat.ConversationViewHolder listener;

    /**
     * The binding's root becomes the item view.
     */
    public ConversationViewHolder(UserRowBinding binding, app.chat.ConversationViewHolder listener) {
        super(binding.root);
        this.binding = binding;
        this.listener = listener;
        this.binder = listener;
    }

    // Second name MixedListAdapter reads (first-commit name): the same listener, set once in the constructor
    public final app.chat.ConversationViewHolder binder;
}
