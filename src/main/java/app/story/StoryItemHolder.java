/*
 * Wraps an AboutBinding for RecyclerView, using its root as the item view and keeping the binding
 * for StoryListAdapter.
 */
package app.story;

import app.binding.AboutBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class StoryItemHolder extends RecyclerView.ViewHolder {
    public final AboutBinding binding;

    public StoryItemHolder(AboutBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
