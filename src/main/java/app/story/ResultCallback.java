/*
 * Listener that turns a state change into a ProgressState on the share view model.
 */
package app.story;

import app.media2.OnStateChangedListener;

public final class ResultCallback implements OnStateChangedListener {
    public final Object token;
    public final StoryShareViewModel viewModel;

    public ResultCallback(Object obj, StoryShareViewModel storyShareViewModel) {
        this.token = obj;
        this.viewModel = storyShareViewModel;
    }

    @Override
    public final void onStateChanged(int value, boolean success) {
        Object obj = this.token;
        StoryShareViewModel storyShareViewModel = this.viewModel;
        // Identity comparison: only the load whose token is still stored in loadToken updates the
        // state, and a null token never does.
        if (obj != null && storyShareViewModel.loadToken == obj) {
            // Success carries no number; failure passes value along.
            storyShareViewModel.uiState.setValue(success ? new ProgressState(2131887232, null) : new ProgressState(2131887206, Integer.valueOf(value)));
        }
    }
}
