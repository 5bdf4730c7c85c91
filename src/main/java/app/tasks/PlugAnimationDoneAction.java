/*
 * A Function0 object for Java callers: invoking it closes the given dialog, then asks the profile
 * view model for the user's status again, and returns Unit.
 */
package app.tasks;

import android.app.Dialog;

import com.plugin.ui.fragments.UserProfileFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The end of the plug-in animation on a user's profile: closes its dialog and reloads the user,
 * as ProfileAction does at once when the animation cannot be shown.
 */
public final class PlugAnimationDoneAction extends Lambda implements Function0 {
    public final UserProfileFragment fragment;
    public final Dialog dialog;

    public PlugAnimationDoneAction(UserProfileFragment fragment, Dialog dialog) {
        super(0);
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        dialog.dismiss();
        // Dismissal comes first, so the dialog is gone before the reload starts.
        fragment.getProfileViewModel().requestStatus(fragment.getMaxRating());
        return Unit.INSTANCE;
    }
}
