/*
 * Relays values from Kotlin flows into ProfileFragment's view binding. The mode, fixed at
 * construction, decides how `emit` casts each value: UserDto for mode 0 and Boolean for every
 * other mode. So each collector must be attached to a flow of the matching type. `emit` finishes
 * synchronously and returns Unit.
 */
package app.tasks;

import android.view.View;

import app.binding.ProfileBinding;

import com.plugin.data.UserDto;
import com.plugin.ui.fragments.ProfileFragment;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

// Flow collector for ProfileFragment: mode 0 binds the emitted user,
// the other modes toggle the visibility of a view from the emitted flag.
public final class ProfileUpdateCollector implements kotlinx.coroutines.flow.FlowCollector {

    public final int mode;
    public final ProfileFragment fragment;

    public ProfileUpdateCollector(ProfileFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    /**
     * Mode 1 shows or hides the progress view. Any other mode toggles the placeholder. If the
     * binding is null, for instance when no view exists, nothing changes.
     */
    public final Object applyVisibility(boolean visible) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int mode = this.mode;
        ProfileFragment fragment = this.fragment;

        switch (mode) {
            case 1:
                ProfileBinding binding = fragment.binding;
                View view = binding != null ? binding.progressView : null;
                if (view != null) {
                    view.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                break;
            default:
                ProfileBinding binding2 = fragment.binding;
                View layout = binding2 != null ? binding2.placeholderView : null;
                if (layout != null) {
                    // The placeholder shows only while the flag is true and the view model holds
                    // no user. For example, flag true with a loaded user gives GONE.
                    layout.setVisibility(visible && fragment.getViewModel().userState.getValue() == null ? View.VISIBLE : View.GONE);
                }
                break;
        }
        return unit;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int mode = this.mode;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;

        switch (mode) {
            case 0:
                UserDto user = (UserDto) obj;
                // A null user is ignored, so whatever was bound before stays on screen.
                if (user != null) {
                    ProfileFragment.bindUser(this.fragment, user);
                }
                break;
            case 1:
                // The Boolean is unboxed into `applyVisibility`'s primitive parameter.
                applyVisibility((Boolean) obj);
                break;
            default:
                applyVisibility((Boolean) obj);
                break;
        }
        return unit;
    }
}
