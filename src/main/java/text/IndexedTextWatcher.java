package text;

import android.text.Editable;
import android.text.TextWatcher;

import com.plugin.ui.fragments.MessagesFragment;

/**
 * Text watcher of the conversation search field (kind 5): each change becomes the search query
 * and the lists are filtered again, locally, without scrolling.
 */
public final class IndexedTextWatcher implements TextWatcher {
    public final int kind;
    public final MessagesFragment fragment;

    public IndexedTextWatcher(int kind, MessagesFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.fragment.searchQuery = s == null ? "" : s.toString();
        MessagesFragment.refreshListsDefaults(this.fragment, false, false, 3);
    }
}
