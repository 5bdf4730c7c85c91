package app.tasks;

import com.plugin.data.AdminUserSearchResult;
import com.plugin.data.ApiService;
import com.plugin.data.RetrofitClient;

import kotlin.jvm.internal.Intrinsics;

/**
 * Backing state for the admin screen. Every list, selection and status value lives in a paired
 * field.
 */
public final class AdminViewModel extends androidx.lifecycle.j0_2 {

    public AdminUserSearchResult selectedUser;

    public final ApiService api = RetrofitClient.INSTANCE.getInstance();

    public final g3.E_2 searchResultsState;

    public final g3.E_2 searchResults;

    public final g3.E_2 groupsState;

    public final g3.E_2 groups;

    public final g3.E_2 membersState;

    public final g3.E_2 members;

    public final g3.E_2 cooldownState;

    public final g3.E_2 cooldown;

    public final g3.E_2 errorState;

    public final g3.E_2 error;

    public final g3.E_2 loadingState;

    public final g3.E_2 loading;

    public final g3.E_2 selectionState;

    public final g3.E_2 selection;

    public final g3.E_2 messageState;

    public final g3.E_2 message;

    public final g3.E_2 busyState;

    public final g3.E_2 busy;

    public AdminViewModel() {
        // The three lists start as emptyList, busy starts as false, and everything else starts as
        // null.
        I2.q_2 emptyList = I2.q_2.e;
        this.searchResultsState = g3.A_2.b(emptyList);
        // Each public field is the same object as its state field, so a value set on one is read
        // through the other.
        this.searchResults = this.searchResultsState;
        this.groupsState = g3.A_2.b(emptyList);
        this.groups = this.groupsState;
        this.membersState = g3.A_2.b(emptyList);
        this.members = this.membersState;
        this.cooldownState = g3.A_2.b(null);
        this.cooldown = this.cooldownState;
        this.errorState = g3.A_2.b(null);
        this.error = this.errorState;
        this.loadingState = g3.A_2.b(null);
        this.loading = this.loadingState;
        this.selectionState = g3.A_2.b(null);
        this.selection = this.selectionState;
        this.messageState = g3.A_2.b(null);
        this.message = this.messageState;
        this.busyState = g3.A_2.b(Boolean.FALSE);
        this.busy = this.busyState;
        // The constructor starts the three startup jobs in this order, once per new view model.
        E0.G_2.B(U2.h_2.q(this), null, 0, new FetchMeJob(this, null), 3);
        E0.G_2.B(U2.h_2.q(this), null, 0, new AdminSettingsTask(this, null), 3);
        E0.G_2.B(U2.h_2.q(this), null, 0, new ScreenshotsLoader(this, null), 3);
    }

    public final void searchUser(String str) {
        Intrinsics.checkNotNullParameter(str, "q");
        // When the query is rejected, only a warning is posted on messageState and no search task
        // is created.
        if (b3.j_2.Q(str)) {
            this.messageState.h("\u26a0 Type a username or email first");
        } else {
            E0.G_2.B(U2.h_2.q(this), null, 0, new AdminUserSearchTask(this, str, null), 3);
        }
    }

    public final void loadGroupPage(int i) {
        // The page index is handed on unchanged to AdminUserDetailJob.
        E0.G_2.B(U2.h_2.q(this), null, 0, new AdminUserDetailJob(this, i, null), 3);
    }

    public final void searchWithFilter(int type, int value, AdminSettingsCallback callback) {
        // type, value and callback are passed on to the task unchanged.
        E0.G_2.B(U2.h_2.q(this), null, 0, new MuteUserTask(this, type, value, callback, null), 3);
    }
}
