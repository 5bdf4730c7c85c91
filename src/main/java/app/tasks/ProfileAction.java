/*
 * Zero-argument lambda over a UserProfileFragment whose index picks the action. Indices 0 and 1
 * run showAnimation, 2 reads seenOnMap, and 3 or more reads userId from the arguments. Index 1
 * launches PlugInCoroutine in the view model's scope, passing it a new index-0 ProfileAction.
 * Index 0 shows a full-screen animation dialog, or requests the status directly when it cannot.
 */
package app.tasks;

import android.app.Dialog;
import android.os.BaseBundle;

import com.plugin.ui.fragments.UserProfileFragment;
import com.plugin.ui.views.PlugAnimationView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProfileAction extends Lambda implements Function0 {
    public final int index;
    public final UserProfileFragment fragment;

    public ProfileAction(int index, UserProfileFragment fragment) {
        super(0);
        this.index = index;
        this.fragment = fragment;
    }

    public final void showAnimation() {
        switch (index) {
            case 0:
                // The dialog is built only for an added fragment with a live binding. Otherwise,
                // and on any Throwable while building or showing it, requestStatus is called
                // straight away instead.
                if (fragment.isAdded() && fragment.binding != null) {
                    try {
                        final Dialog dialog = new Dialog(fragment.requireContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                        dialog.setContentView(2131492914);
                        PlugAnimationView plugAnimationView = dialog.findViewById(2131297037);
                        // If the view is not found, the dialog still shows, but no completion
                        // listener is set and no animation plays.
                        if (plugAnimationView != null) {
                            // The listener is attached before show() and playAnimation(), so
                            // PlugAnimationDoneAction receives the fragment and this dialog before
                            // playback starts.
                            plugAnimationView.setOnCompleteListener(new PlugAnimationDoneAction(fragment, dialog));
                        }
                        dialog.show();
                        if (plugAnimationView != null) {
                            plugAnimationView.playAnimation();
                        }
                    } catch (Throwable th) {
                        fragment.getProfileViewModel().requestStatus(fragment.getMaxRating());
                    }
                } else {
                    fragment.getProfileViewModel().requestStatus(fragment.getMaxRating());
                }
                return;
            default:
                // Only index 1 reaches here through invoke. It builds no dialog itself; it hands
                // the view model, maxRating and an index-0 action to PlugInCoroutine.
                StatusViewModel profileViewModel = fragment.getProfileViewModel();
                int maxRating = fragment.getMaxRating();
                ProfileAction action = new ProfileAction(0, fragment);
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(profileViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PlugInCoroutine(profileViewModel, maxRating, action, null));
                return;
        }
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                showAnimation();
                return Unit.INSTANCE;
            case 1:
                showAnimation();
                return Unit.INSTANCE;
            case 2: {
                BaseBundle bundle = fragment.getArguments();
                if (bundle != null) {
                    // A missing seenOnMap key reads as false, as does a null bundle. For userId, a
                    // missing key gives 0 but a null bundle gives -1.
                    return bundle.getBoolean("seenOnMap");
                }
                return false;
            }
            default: {
                BaseBundle bundle = fragment.getArguments();
                if (bundle != null) {
                    return bundle.getInt("userId");
                }
                return -1;
            }
        }
    }
}
