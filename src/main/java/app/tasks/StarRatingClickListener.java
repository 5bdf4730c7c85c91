/*
 * Handles a tap on one star in a group rating dialog. Each listener holds the full list of star
 * views, the rating its own star stands for, and a holder for the dialog. onClick redraws every
 * star, launches RateGroupTask with that rating in the fragment's lifecycle scope, and then
 * dismisses the dialog in dialogHolder, which must hold the dialog by the time a star is tapped.
 */
package app.tasks;

import android.view.View;
import android.widget.TextView;

import com.plugin.ui.fragments.GroupChatSettingsFragment;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Ref;

public final class StarRatingClickListener implements View.OnClickListener {

    public final List stars;
    public final GroupChatSettingsFragment fragment;
    public final int rating;
    /**
     * Kotlin's mutable reference wrapper; element is read when a star is clicked, so a dialog
     * assigned after this listener was built is still found.
     */
    public final Ref.ObjectRef dialogHolder;

    public StarRatingClickListener(ArrayList stars, GroupChatSettingsFragment fragment, int rating, Ref.ObjectRef dialogHolder) {
        this.stars = stars;
        this.fragment = fragment;
        this.rating = rating;
        this.dialogHolder = dialogHolder;
    }

    @Override
    public final void onClick(View view) {
        int defaultValue = GroupChatSettingsFragment.defaultValue;
        final GroupChatSettingsFragment fragment = this.fragment;
        Ref.ObjectRef dlg = this.dialogHolder;
        Iterator iterator = this.stars.iterator();
        int index = 0;
        // Fill the stars up to the chosen rating, leave the rest empty
        while (iterator.hasNext()) {
            // Example: rating 3 with five stars draws ★★★☆☆, because only indexes 0 to 2 are below
            // the rating.
            final Object star = iterator.next();
            final int next = index + 1;
            // index goes negative only if it overflows past Integer.MAX_VALUE, and
            // throwIndexOverflow reports that case.
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            ((TextView) star).setText(index < this.rating ? "★" : "☆");
            index = next;
        }
        androidx.lifecycle.LifecycleCoroutineScope lifecycleScope = fragment.getLifecycleScope();
        if (lifecycleScope != null) {
            // The rating is sent only when a lifecycle scope exists, but the dialog is dismissed
            // either way.
            kotlinx.coroutines.BuildersKt.launch(lifecycleScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> RateGroupTaskKt.RateGroupTask(fragment, rating, c));
        }
        ((androidx.appcompat.app.AlertDialog) dlg.element).dismiss();
    }
}
