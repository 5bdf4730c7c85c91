/*
 * Row holder for MixedListAdapter that keeps the adapter and an AboutBinding, whose root view
 * becomes the holder's itemView.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.AboutBinding;

public final class MemberViewHolder extends RecyclerView.ViewHolder {
    public final MixedListAdapter adapter;
    public final AboutBinding binding;

    public MemberViewHolder(final MixedListAdapter mixedListAdapter, final AboutBinding aboutBinding) {
        super(aboutBinding.getRoot());
        this.adapter = mixedListAdapter;
        this.binding = aboutBinding;
    }
}
