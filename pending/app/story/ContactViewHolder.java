package app.story;

import app.binding.AboutBinding;
import app.list.ViewHolderBase;

/**
 * Holds the row binding so binding code can reach views directly.
 */
public final class ContactViewHolder extends ViewHolderBase {
    public final AboutBinding binding;

    public ContactViewHolder(AboutBinding aboutBinding) {
        super(aboutBinding.getRoot());
        this.binding = aboutBinding;
    }
}
