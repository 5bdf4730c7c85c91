/*
 * Handles dialog button and item clicks for ProfileFragment, chosen by the action number given to
 * the constructor. Action 0 confirms sign-out by launching SignOutTask in the host MainActivity's
 * lifecycle scope. Any other action serves the cover photo menu, where the clicked item index
 * picks between opening the image picker and launching RemoveCoverTask in the view model's scope.
 */
package app.tasks;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.ProfileFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ProfileFragment fragment;

    public ProfileDialogClickListener(ProfileFragment profileFragment, int i) {
        this.action = i;
        this.fragment = profileFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.action;
        final ProfileFragment profileFragment = this.fragment;
        switch (i2) {
            case 0:
                int i3 = ProfileFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(profileFragment, "this$0");
                FragmentActivity activity = profileFragment.getActivity();
                // Sign-out needs MainActivity; with another host or none, the click does nothing.
                final MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                if (mainActivity == null) {
                    return;
                }
                // The activity's scope is used, so the task is not tied to the fragment.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(mainActivity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SignOutTask(mainActivity, null));
                return;
            default:
                int i4 = ProfileFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(profileFragment, "this$0");
                // Index 0 is the first menu item, "Change photo": the picker opens in mode 2, and
                // a launch failure becomes a toast.
                if (i == 0) {
                    PickImageAction pickImageAction = new PickImageAction(profileFragment, 2);
                    try {
                        pickImageAction.invoke();
                        return;
                    } catch (Exception e) {
                        profileFragment.showToast("Couldn't open your photos");
                        return;
                    }
                }
                // Every other index, here the "Remove cover" item, removes the cover through the
                // view model.
                final MainViewModel viewModel = profileFragment.getViewModel();
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RemoveCoverTask(viewModel, null));
                return;
        }
    }
}
