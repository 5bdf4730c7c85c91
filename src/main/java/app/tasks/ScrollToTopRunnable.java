package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.PlugsBinding;

import com.plugin.ui.fragments.PlugsFragment;

/**
 * Kind 0 acts on myPlugsList and every other kind on receivedList. When animate is false, or the
 * binding or list is null, run does nothing.
 */
public final class ScrollToTopRunnable implements Runnable {
    public final int kind;
    public final boolean animate;
    public final PlugsFragment fragment;

    public ScrollToTopRunnable(boolean animate, PlugsFragment plugsFragment, int kind) {
        this.kind = kind;
        this.animate = animate;
        this.fragment = plugsFragment;
    }

    @Override
    public final void run() {
        boolean animate = this.animate;
        PlugsFragment fragment = this.fragment;
        switch (this.kind) {
            case 0: {
                int tab = PlugsFragment.initialTab;
                if (animate) {
                    PlugsBinding plugsBinding = fragment.binding;
                    if (plugsBinding != null) {
                        RecyclerView recyclerView = plugsBinding.myPlugsList;
                        if (recyclerView != null) {
                            recyclerView.scrollToPosition(0);
                        }
                    }
                }
                return;
            }
            default: {
                int tab = PlugsFragment.initialTab;
                if (animate) {
                    PlugsBinding plugsBinding2 = fragment.binding;
                    if (plugsBinding2 != null) {
                        RecyclerView recyclerView2 = plugsBinding2.receivedList;
                        if (recyclerView2 != null) {
                            recyclerView2.scrollToPosition(0);
                        }
                    }
                }
                return;
            }
        }
    }
}
