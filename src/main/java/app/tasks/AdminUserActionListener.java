/*
 * Handles a choice in an admin dialog about one user: the option fixed at construction picks which
 * admin action runs against that user's id. Each branch takes the fragment's view model and
 * launches the action in the view model's coroutine scope, so the work belongs to that scope and
 * is cancelled when it is cleared. The callbacks built here carry the fragment, and for the ban
 * branches also the user, into the action.
 */
package app.tasks;

import android.content.DialogInterface;

import com.plugin.data.AdminUserSearchResult;
import com.plugin.ui.fragments.AdminFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog actions on a user in AdminFragment.
 */
public final class AdminUserActionListener implements DialogInterface.OnClickListener {
    /**
     * Chosen action: 0 is a temporary ban, 1 is a promotion to admin, 2 is leaving groups, and any
     * other value is an IP ban.
     */
    public final int option;
    public final AdminFragment fragment;
    public final AdminUserSearchResult user;

    public AdminUserActionListener(AdminFragment fragment, AdminUserSearchResult user, int option) {
        this.option = option;
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int option = this.option;
        AdminUserSearchResult user = this.user;
        AdminFragment fragment = this.fragment;
        switch (option) {
            case 0: {
                int DEFAULT_FLAG = AdminFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(user, "$user");
                AdminViewModel viewModel = fragment.getViewModel();
                int id = user.getId();
                AdminSettingsCallback callback = new AdminSettingsCallback(fragment, user, 3);
                // Temporary ban with 24 passed as the ban argument; its callback is built with
                // code 3, unlike the IP ban's 4.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new TempBanUser(viewModel, id, 24, callback).ban(cont));
                return;
            }
            case 1: {
                int DEFAULT_FLAG = AdminFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(user, "$user");
                AdminViewModel viewModel = fragment.getViewModel();
                int id = user.getId();
                AdminActionCallback callback = new AdminActionCallback(fragment, 3);
                // Promotion reports back through an AdminActionCallback rather than the settings
                // callback used by the ban branches.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> PromoteAdminTaskKt.promoteAdmin(viewModel, id, callback, cont));
                return;
            }
            case 2: {
                int DEFAULT_FLAG = AdminFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(user, "$user");
                AdminViewModel viewModel = fragment.getViewModel();
                int id = user.getId();
                // Leaving groups is launched with no callback, so this branch hands the fragment
                // nothing to report through.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> AdminLeaveGroupsJobKt.adminLeaveGroupsJob(viewModel, id, cont));
                return;
            }
            default: {
                int DEFAULT_FLAG = AdminFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(user, "$user");
                AdminViewModel viewModel = fragment.getViewModel();
                int id = user.getId();
                // Any option outside 0 to 2 lands here, so an unexpected value bans the user's IP
                // rather than doing nothing.
                AdminSettingsCallback callback = new AdminSettingsCallback(fragment, user, 4);
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> BanIpTaskKt.banIp(viewModel, id, callback, cont));
                return;
            }
        }
    }
}
