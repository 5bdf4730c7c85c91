/*
 * Holds one contact row's view binding, using its root view as the item view.
 */
package app.story;

import app.binding.AboutBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class ContactViewHolder extends RecyclerView.ViewHolder {
    public final AboutBinding binding;

    public ContactViewHolder(AboutBinding aboutBinding) {
        super(aboutBinding.getRoot());
        this.binding = aboutBinding;
    }
}
