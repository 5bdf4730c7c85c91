/*
 * No-argument callback bound to the close-friends fragment: action 0 recounts the selected ids
 * into countState, and any other code asks the fragment to refresh its empty state. invoke runs
 * perform for every code and returns Unit.
 */
package app.story;

import com.plugin.ui.stories.CloseFriendsFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshAction extends Lambda implements Function0 {
    public final int action;
    public final CloseFriendsFragment fragment;

    public RefreshAction(CloseFriendsFragment closeFriendsFragment, int i) {
        super(0);
        this.action = i;
        this.fragment = closeFriendsFragment;
    }

    public final void perform() {
        int action = this.action;
        CloseFriendsFragment closeFriendsFragment = this.fragment;
        switch (action) {
            case 0:
                CloseFriendsViewModel viewModel = closeFriendsFragment.getViewModel();
                // Counting the set, rather than adjusting a running total, keeps the number right
                // even when an id was added twice, since the set holds it once.
                Integer valueOf = Integer.valueOf(viewModel.selected.size());
                viewModel.countState.setValue(valueOf);
                return;
            default:
                closeFriendsFragment.updateEmptyState();
                return;
        }
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.action) {
            case 0:
                perform();
                return unit;
            default:
                perform();
                return unit;
        }
    }
}
