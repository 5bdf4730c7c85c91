package app.tasks;

import androidx.lifecycle.ViewModelKt;

import com.plugin.ui.fragments.UserProfileFragment;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** A confirmed unplug on a user's profile: UnplugUserStateJob on the view model's scope. */
public final class UserUnplugAction extends Lambda implements Function0 {
    public final UserProfileFragment fragment;

    public UserUnplugAction(UserProfileFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        StatusViewModel viewModel = fragment.getProfileViewModel();
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new UnplugUserStateJob(viewModel, fragment.getMaxRating()));
        return Unit.INSTANCE;
    }
}
