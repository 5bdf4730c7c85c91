package app.story;

import app.binding.AboutBinding;

/**
 * Row holder for the story strip. The binding's root becomes the item view.
 */
public final class StoryItemHolder extends m0.y0 {
    public final AboutBinding binding;

    public StoryItemHolder(AboutBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
