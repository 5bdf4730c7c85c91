package app.tasks;

import android.content.Context;
import android.view.View;

import com.plugin.data.GroupBadgeDto;
import com.plugin.data.SharedGroupsDto;
import com.plugin.data.UserDto;
import com.plugin.ui.fragments.UserProfileFragment;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * The flags choose one of three exclusive actions. runViewModelAction takes precedence over
 * hasSharedGroup, and the third action runs when neither is set.
 */
public final class UserProfileClickListener implements View.OnClickListener {
    public final UserProfileFragment fragment;
    public final boolean runViewModelAction;
    public final boolean hasSharedGroup;
    public final UserDto user;

    public UserProfileClickListener(UserProfileFragment userProfileFragment, boolean z, boolean z2, UserDto userDto) {
        this.fragment = userProfileFragment;
        this.runViewModelAction = z;
        this.hasSharedGroup = z2;
        this.user = userDto;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = UserProfileFragment.DEFAULT_VALUE;
        UserProfileFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        UserDto user = this.user;
        Intrinsics.checkNotNullParameter(user, "$u");
        Context context = fragment.getContext();
        // When k() returns null, the click does nothing.
        if (context != null) {
            String groupName = null;
            if (runViewModelAction) {
                StatusViewModel viewModel = fragment.getProfileViewModel();
                int userId = fragment.getUserId();
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new UnblockUserJob(viewModel, userId, null));
                // reload is called right after the task is started, not from inside it.
                fragment.getProfileViewModel().requestStatus(fragment.getMaxRating());
            } else if (hasSharedGroup) {
                String username = user.getUsername();
                SharedGroupsDto value = (SharedGroupsDto) fragment.getProfileViewModel().status.getValue();
                if (value != null) {
                    List<GroupBadgeDto> groups = value.getGroups();
                    if (groups != null) {
                        // The dialog names the first shared group, if any.
                        GroupBadgeDto first = (GroupBadgeDto) kotlin.collections.CollectionsKt.firstOrNull(groups);
                        if (first != null) {
                            groupName = first.getName();
                        }
                    }
                }
                // groupName stays null when sharedGroups has no value, has no groups list, or the
                // first entry is missing.
                PlugConfirmDialogs.confirmUnplug(context, username, groupName, new UserUnplugAction(fragment));
            } else {
                PlugConfirmDialogs.confirmPlugIn(context, user.getUsername(), new ProfileAction(1, fragment));
            }
        }
    }
}
