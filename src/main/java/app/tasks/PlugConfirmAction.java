/*
 * A Function0 that, when invoked, starts the plug change as a coroutine and returns Unit at once
 * without waiting for it.
 */
package app.tasks;

import androidx.lifecycle.ViewModelKt;

import com.plugin.data.UserDto;
import com.plugin.ui.fragments.PlugsFragment;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * What a confirmed plug dialog of PlugsFragment does with the row's user, on the view model's
 * scope: kind 0 plugs in to them (PlugInTask), kind 1 unplugs (UnplugJob). Both reload the lists.
 */
public final class PlugConfirmAction extends Lambda implements Function0 {
    public final int kind;
    public final PlugsFragment fragment;
    public final UserDto user;

    public PlugConfirmAction(PlugsFragment fragment, UserDto user, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public final Object invoke() {
        SearchViewModel viewModel = fragment.getViewModel();
        // viewModelScope ties the request to the view model rather than the fragment's view, so
        // losing the view does not cancel it. Any kind other than 0 unplugs, and the user's id is
        // read only when this runs.
        BuildersKt.launch(
                ViewModelKt.getViewModelScope(viewModel),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                kind == 0 ? new PlugInTask(viewModel, user.getId()) : new UnplugJob(viewModel, user.getId()));
        return Unit.INSTANCE;
    }
}
