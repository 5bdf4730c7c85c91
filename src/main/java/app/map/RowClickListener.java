/*
 * Dispatches clicks on hazard popup rows and on profile rating controls by a mode chosen through
 * the constructor. Modes 0 to 2 act only while the stored root is still HazardsLayer.popupView,
 * launching in HazardsLayer.scope an up vote, a down vote or a removal coroutine for the stored
 * hazard id. Mode 3, set only by the UserProfileFragment constructor, treats position as a
 * zero-based index and rates the user.
 */
package app.map;

import android.view.View;
import android.widget.LinearLayout;

import com.plugin.ui.fragments.UserProfileFragment;

import app.tasks.RateUserCoroutine;
import app.tasks.StatusViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class RowClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final int position;

    @Override
    public final void onClick(View p0) {
        int i = this.mode;
        Object obj = this.target;
        int id = this.position;
        switch (i) {
            case 0:
                // The identity check drops clicks from a popup that has since been replaced or
                // hidden; with no scope the click does nothing.
                if (HazardsLayer.popupView == ((LinearLayout) obj)) {
                    HazardsLayer.INSTANCE.getClass();
                    CoroutineScope coroutineScope = HazardsLayer.scope;
                    if (coroutineScope != null) {
                        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HazardVoteTask(id, true));
                    }
                }
                break;
            case 1:
                if (HazardsLayer.popupView == ((LinearLayout) obj)) {
                    HazardsLayer.INSTANCE.getClass();
                    CoroutineScope coroutineScope2 = HazardsLayer.scope;
                    if (coroutineScope2 != null) {
                        BuildersKt.launch(coroutineScope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HazardVoteTask(id, false));
                    }
                }
                break;
            case 2:
                if (HazardsLayer.popupView == ((LinearLayout) obj)) {
                    CoroutineScope coroutineScope3 = HazardsLayer.scope;
                    if (coroutineScope3 != null) {
                        BuildersKt.launch(coroutineScope3, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HazardRemoveTask(id));
                    }
                }
                break;
            default:
                // position is zero-based, so index 0 gives rating 1 and index 4 gives rating 5.
                int rating = id + 1;
                StatusViewModel viewModel = ((UserProfileFragment) obj).getProfileViewModel();
                int maxRating = ((UserProfileFragment) obj).getMaxRating();
                // The rating coroutine runs in the view model's scope rather than
                // HazardsLayer.scope; setRating updates the fragment at once without waiting for
                // the coroutine to finish.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RateUserCoroutine(viewModel, maxRating, rating, null));
                ((UserProfileFragment) obj).setRating(rating);
                break;
        }
    }

    /**
     * Fixes mode at 3, which onClick handles in its default branch.
     */
    public RowClickListener(UserProfileFragment userProfileFragment, int i) {
        this.mode = 3;
        this.position = i;
        this.target = userProfileFragment;
    }

    public RowClickListener(LinearLayout linearLayout, int i, int i2) {
        this.mode = i2;
        this.target = linearLayout;
        this.position = i;
    }
}
