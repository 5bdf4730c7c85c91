/*
 * A click listener holding the block state its button was drawn with. Each tap launches one job in
 * the profile view model's scope.
 */
package app.tasks;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import com.plugin.ui.fragments.UserProfileFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The Block / Unblock button of a user's profile: blocked is the state the button was drawn for,
 * so a tap unblocks a blocked user and blocks any other (POST or DELETE api/plugs/{id}/block).
 */
public final class BlockButtonClickListener implements View.OnClickListener {
    public final boolean blocked;
    public final UserProfileFragment fragment;

    public BlockButtonClickListener(boolean blocked, UserProfileFragment fragment) {
        this.blocked = blocked;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        StatusViewModel viewModel = fragment.getProfileViewModel();
        // The id passed to either job is whatever getMaxRating returns.
        int userId = fragment.getMaxRating();
        // blocked is fixed per listener, so after the state flips the button needs a new listener,
        // or a second tap repeats the same action. viewModelScope keeps the job running if the
        // view goes away, until the view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                blocked ? new UnblockUserJob(viewModel, userId, null) : new BlockUserTask(viewModel, userId, null));
    }
}
