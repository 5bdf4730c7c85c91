/*
 * Adds a tag (action 0) or a link (any other action) to ProfileFragment when the keyboard's done
 * action is pressed in the matching field.
 */
package app.tasks;

import android.view.KeyEvent;
import android.widget.TextView;

import com.plugin.ui.fragments.ProfileFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileEditorActionListener implements TextView.OnEditorActionListener {
    public final int action;
    public final ProfileFragment fragment;

    public ProfileEditorActionListener(ProfileFragment profileFragment, int i) {
        this.action = i;
        this.fragment = profileFragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int i2 = this.action;
        boolean z = false;
        ProfileFragment profileFragment = this.fragment;
        switch (i2) {
            case 0:
                int i3 = ProfileFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(profileFragment, "this$0");
                // 6 is EditorInfo.IME_ACTION_DONE; only then is the event reported as handled, so
                // other editor actions keep their default behaviour.
                if (i == 6) {
                    profileFragment.addTagFromInput();
                    z = true;
                }
                return z;
            default:
                int i4 = ProfileFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(profileFragment, "this$0");
                // The link field follows the same rule as the tag field.
                if (i == 6) {
                    profileFragment.addLinkFromInput();
                    z = true;
                }
                return z;
        }
    }
}
