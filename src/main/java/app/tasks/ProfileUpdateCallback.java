/*
 * A one-argument callback for the profile screen, routed by variant. Variants 1 and 2 take image
 * bytes and launch an upload in the view model's scope: an avatar PNG for variant 1 and a cover
 * JPEG for variant 2. Variant 0 and variants 3 and up take a UserDto result and report it with a
 * toast, and variants 3 and up also rebind the profile.
 */
package app.tasks;

import com.plugin.data.UserDto;
import com.plugin.ui.fragments.ProfileFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileUpdateCallback extends Lambda implements Function1 {
    public final int variant;
    public final ProfileFragment fragment;

    public ProfileUpdateCallback(final ProfileFragment fragment, int variant) {
        super(1);
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object it) {
        switch (this.variant) {
            case 0:
                this.handleUser((UserDto) it);
                break;
            case 1:
                this.uploadBytes((byte[]) it);
                break;
            case 2:
                this.uploadBytes((byte[]) it);
                break;
            default:
                this.handleUser((UserDto) it);
        }
        return Unit.INSTANCE;
    }

    public final void handleUser(UserDto user) {
        // Variant 0 only reports success or failure. Other variants, on success, rebind the form
        // before showing the toast.
        if (this.variant != 0) {
            ProfileFragment fragment = this.fragment;
            if (user != null) {
                // profileLoaded is cleared before bindUser, so save is enabled afterwards only if
                // something in between sets it to true again. On a null user the previous value
                // stands.
                fragment.profileLoaded = false;
                ProfileFragment.bindUser(fragment, user);
                fragment.showToast(fragment.getStringSafe(2131886685));
            } else {
                fragment.showToast(fragment.getStringSafe(2131886684));
            }

            fragment.setSaveEnabled(fragment.profileLoaded);
        } else {
            ProfileFragment fragment = this.fragment;
            fragment.showToast(fragment.getStringSafe(user != null ? 2131886682 : 2131886690));
        }
    }

    public final void uploadBytes(byte[] bytes) {
        if (this.variant != 1) {
            Intrinsics.checkNotNullParameter(bytes, "bytes");
            ProfileFragment fragment = this.fragment;
            int flag = ProfileFragment.defaultFlag;
            MainViewModel vm = fragment.getViewModel();
            // The millisecond timestamp makes each name distinct, for example
            // "cover_<millis>.jpg".
            String filename = "cover_" + System.currentTimeMillis() + ".jpg";
            Intrinsics.checkNotNullParameter(filename, "filename");
            // The upload runs in viewModelScope, so it outlives the fragment's view and is
            // cancelled only when the ViewModel is cleared.
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(vm), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new UploadCoverAction(vm, filename, bytes, null));
        } else {
            Intrinsics.checkNotNullParameter(bytes, "bytes");
            ProfileFragment fragment = this.fragment;
            int flag = ProfileFragment.defaultFlag;
            MainViewModel vm = fragment.getViewModel();
            String filename = "avatar_" + System.currentTimeMillis() + ".png";
            Intrinsics.checkNotNullParameter(filename, "filename");
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(vm), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new UploadAvatarAction(vm, filename, bytes, null));
        }
    }
}
