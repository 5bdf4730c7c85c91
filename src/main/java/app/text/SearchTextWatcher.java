package app.text;

import android.text.Editable;
import android.text.TextWatcher;

import app.story.ContactListAdapter;
import com.plugin.ui.stories.CloseFriendsFragment;

/**
 * Text watcher of the close-friends search field (kind 7): each change becomes the list's query,
 * which filters the contacts (and, once committed, refreshes the empty state).
 */
public final class SearchTextWatcher implements TextWatcher {
    public final int kind;
    public final CloseFriendsFragment fragment;

    public SearchTextWatcher(int kind, CloseFriendsFragment fragment) {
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
        // The adapter is gone between onDestroyView and the next view.
        ContactListAdapter adapter = this.fragment.adapter;
        if (adapter != null) {
            adapter.setQuery(s == null ? "" : s.toString());
        }
    }
}
