package app.story;

import android.view.View;

import com.plugin.ui.stories.CloseFriendsFragment;

import java.util.List;

import app.tasks.B7;

/**
 * One listener serves three buttons of the close-friends screen. The action code given at
 * construction picks the branch, and any code other than 0 or 1 takes the last branch.
 */
public final class CloseFriendsClickListener implements View.OnClickListener {
    public final int action;
    public final CloseFriendsFragment fragment;

    public CloseFriendsClickListener(CloseFriendsFragment closeFriendsFragment, int i) {
        this.action = i;
        this.fragment = closeFriendsFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        CloseFriendsFragment closeFriendsFragment = this.fragment;
        switch (action) {
            case 0:
                int clinit = CloseFriendsFragment.CLINIT;
                B7.o(closeFriendsFragment, "this$0");
                // Any exception while popping is swallowed, so a click never crashes the screen.
                try {
                    g0.w_2 navController = app.coroutine.dispatch.C_2.e(closeFriendsFragment);
                    app.chat.nav.F_2 destination = navController.h();
                    // Pops only when the current destination has this id, so a click after the
                    // screen is no longer current does nothing.
                    if (destination != null && destination.l == 2131296532) {
                        navController.o();
                    }
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 1:
                int clinit2 = CloseFriendsFragment.CLINIT;
                B7.o(closeFriendsFragment, "this$0");
                // The click resets the audience only while it is in LoadingState; in any other
                // state it does nothing.
                if (closeFriendsFragment.getViewModel().audienceFlow.getValue() instanceof LoadingState) {
                    closeFriendsFragment.getViewModel().resetAudience();
                    return;
                }
                return;
            default:
                int clinit3 = CloseFriendsFragment.CLINIT;
                B7.o(closeFriendsFragment, "this$0");
                CloseFriendsViewModel viewModel = closeFriendsFragment.getViewModel();
                g3.E_2 busyState = viewModel.busyState;
                // The busy flag keeps a second submit from starting while one is running. It is
                // raised before the launch, so a fast double click starts only one job.
                if (!((Boolean) busyState.getValue()).booleanValue()) {
                    busyState.h(Boolean.TRUE);
                    List list = I2.o_2.B0(viewModel.selected);
                    E0.G_2.B(U2.h_2.q(viewModel), null, 0, new ResultStateLoader(list, viewModel, null), 3);
                    return;
                }
                return;
        }
    }
}
