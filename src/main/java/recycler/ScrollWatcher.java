package recycler;

import androidx.recyclerview.widget.RecyclerView;

import com.plugin.ui.fragments.MessagesFragment;

/**
 * Scroll listener of the conversation lists (kind 3): once the user starts dragging a list, the
 * search keyboard goes away.
 */
public final class ScrollWatcher extends RecyclerView.OnScrollListener {
    public final int kind;
    public final MessagesFragment fragment;

    public ScrollWatcher(int kind, MessagesFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            this.fragment.hideKeyboard();
        }
    }
}
