package app.views;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.plugin.data.UserDto;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.UserProfileFragment;

/**
 * A button whose action holds only while a flag is on. Kind 2: the message button of a user's
 * profile, which opens the direct chat with that user once the two are plugged; unplugged, it is
 * dimmed and a tap does nothing.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final boolean enabled;
    public final UserProfileFragment fragment;
    public final UserDto user;
    public final int kind;

    public ToggleClickListener(boolean enabled, UserProfileFragment fragment, UserDto user, int kind) {
        this.enabled = enabled;
        this.fragment = fragment;
        this.user = user;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (!enabled) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        if (kind == 2 && activity instanceof MainActivity) {
            ((MainActivity) activity).openDirectMessage(user.getId(), user.getUsername());
        }
    }
}
