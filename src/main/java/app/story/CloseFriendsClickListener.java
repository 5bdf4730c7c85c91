/*
 * One click handler class serves three controls of the close-friends screen, and action picks the
 * behaviour: 0 leaves the screen, 1 retries the audience load, and any other value starts saving
 * the selection. Each branch works only through the fragment and its CloseFriendsViewModel, so the
 * listener keeps no state beyond these two fields.
 */
package app.story;

import android.view.View;

import com.plugin.ui.stories.CloseFriendsFragment;

import java.util.List;
import androidx.lifecycle.ViewModelKt;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;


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
                Intrinsics.checkNotNullParameter(closeFriendsFragment, "this$0");
                try {
                    NavController navController = NavHostFragment.findNavController(closeFriendsFragment);
                    NavDestination destination = navController.getCurrentDestination();
                    // Pops only while the current destination is still the one with this fixed id,
                    // so a repeated tap after leaving it doesn't pop a further screen.
                    if (destination != null && destination.getId() == 2131296532) {
                        navController.navigateUp();
                    }
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 1:
                Intrinsics.checkNotNullParameter(closeFriendsFragment, "this$0");
                // Retry acts only while the load state is LoadingState; in any other state the tap
                // does nothing.
                if (closeFriendsFragment.getViewModel().audienceFlow.getValue() instanceof LoadingState) {
                    closeFriendsFragment.getViewModel().resetAudience();
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(closeFriendsFragment, "this$0");
                CloseFriendsViewModel viewModel = closeFriendsFragment.getViewModel();
                MutableStateFlow busyState = viewModel.busyState;
                // The busy flag stops a second save from launching while one runs; it is raised
                // before the launch, so a quick double tap already sees it.
                if (!((Boolean) busyState.getValue()).booleanValue()) {
                    busyState.setValue(Boolean.TRUE);
                    // Copies the selection, so later toggles don't change the ids this save sends.
                    List list = CollectionsKt.toList(viewModel.selected);
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResultStateLoader(list, viewModel, null));
                    return;
                }
                return;
        }
    }
}
