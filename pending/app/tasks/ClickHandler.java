/*
 * Click listener with two behaviours, picked by which constructor built it. The profile case
 * drives a UserProfileFragment's status view model, and the layout case shows or hides
 * RouteLayer's bottom panel. target holds the fragment or the layout and is cast back in onClick
 * according to caseIndex, and flag selects the branch inside each case.
 */
package app.tasks;

import android.view.View;
import android.widget.LinearLayout;

import com.plugin.ui.fragments.MapFragment;
import com.plugin.ui.fragments.UserProfileFragment;

import app.map.MapHost;
import app.map.RouteLayer;

public final class ClickHandler implements View.OnClickListener {
    /**
     * The profile constructor sets 0 and the layout constructor sets 1; onClick treats any value
     * other than 0 as the layout case.
     */
    public final int caseIndex;
    public final Object target;
    public final boolean flag;

    public ClickHandler(boolean z, UserProfileFragment userProfileFragment) {
        this.caseIndex = 0;
        this.flag = z;
        this.target = userProfileFragment;
    }

    public ClickHandler(LinearLayout linearLayout, boolean z) {
        this.caseIndex = 1;
        this.target = linearLayout;
        this.flag = z;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0: {
                UserProfileFragment fragment = (UserProfileFragment) this.target;
                // When set, SetProfileFlagJob is launched in the view model's scope and
                // requestStatus runs at once, not after the job finishes. When clear, only
                // ClearProfileFlagJob is launched.
                if (this.flag) {
                    StatusViewModel viewModel = fragment.getProfileViewModel();
                    int maxRating = fragment.getMaxRating();
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SetProfileFlagJob(viewModel, maxRating, null));
                    fragment.getProfileViewModel().requestStatus(fragment.getMaxRating());
                } else {
                    StatusViewModel viewModel = fragment.getProfileViewModel();
                    int maxRating = fragment.getMaxRating();
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ClearProfileFlagJob(viewModel, maxRating, null));
                }
                return;
            }
            default:
                LinearLayout linearLayout = (LinearLayout) this.target;
                // Nothing happens unless this layout is still RouteLayer's attached view. The
                // panel is ensured only when flag is set and a destination exists; otherwise the
                // bottom panel is hidden, if a host exists.
                if (RouteLayer.attachedView == linearLayout) {
                    if (!this.flag || RouteLayer.destination == null) {
                        MapHost mapHost = RouteLayer.host;
                        if (mapHost != null) {
                            ((MapFragment) mapHost).hideBottomPanel();
                        }
                    } else {
                        RouteLayer.ensurePanel();
                    }
                }
                return;
        }
    }
}
