/*
 * Holds the admin screen state as Kotlin MutableStateFlows and starts the network work that fills
 * them. Each state flow has a second field pointing at the very same flow object, so a write
 * through either name reaches collectors of both. The constructor launches FetchMeJob,
 * AdminSettingsTask and ScreenshotsLoader on viewModelScope. searchUser, loadGroupPage and
 * searchWithFilter each launch one more task there. All of these tasks live until they finish or
 * the view model is cleared.
 */
package app.tasks;

import com.plugin.data.AdminUserSearchResult;
import com.plugin.data.ApiService;
import com.plugin.data.RetrofitClient;

import kotlin.jvm.internal.Intrinsics;

public final class AdminViewModel extends androidx.lifecycle.ViewModel {

    /**
     * Public and mutable; nothing in this class sets it, so it stays null until other code assigns
     * it.
     */
    public AdminUserSearchResult selectedUser;

    /**
     * Obtained once per view model from RetrofitClient.INSTANCE.getInstance() during field
     * initialization.
     */
    public final ApiService api = RetrofitClient.INSTANCE.getInstance();

    public final kotlinx.coroutines.flow.MutableStateFlow searchResultsState;

    public final kotlinx.coroutines.flow.MutableStateFlow searchResults;

    public final kotlinx.coroutines.flow.MutableStateFlow groupsState;

    public final kotlinx.coroutines.flow.MutableStateFlow groups;

    public final kotlinx.coroutines.flow.MutableStateFlow membersState;

    public final kotlinx.coroutines.flow.MutableStateFlow members;

    public final kotlinx.coroutines.flow.MutableStateFlow cooldownState;

    public final kotlinx.coroutines.flow.MutableStateFlow cooldown;

    public final kotlinx.coroutines.flow.MutableStateFlow errorState;

    public final kotlinx.coroutines.flow.MutableStateFlow<String> error;

    public final kotlinx.coroutines.flow.MutableStateFlow loadingState;

    public final kotlinx.coroutines.flow.MutableStateFlow loading;

    public final kotlinx.coroutines.flow.MutableStateFlow selectionState;

    public final kotlinx.coroutines.flow.MutableStateFlow selection;

    public final kotlinx.coroutines.flow.MutableStateFlow messageState;

    public final kotlinx.coroutines.flow.MutableStateFlow message;
    /** messageState under its first-commit name: the same flow, set once in the constructor. */
    public final kotlinx.coroutines.flow.MutableStateFlow statusFlow;


    public final kotlinx.coroutines.flow.MutableStateFlow busyState;

    public final kotlinx.coroutines.flow.MutableStateFlow busy;

    public AdminViewModel() {
        // One empty list is the shared starting value of the three list flows. Kotlin's emptyList
        // is read-only, so a new list must be set as the flow value rather than this one being
        // mutated.
        java.util.List emptyList = kotlin.collections.CollectionsKt.emptyList();
        this.searchResultsState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(emptyList);
        this.searchResults = this.searchResultsState;
        this.groupsState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(emptyList);
        this.groups = this.groupsState;
        this.membersState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(emptyList);
        this.members = this.membersState;
        this.cooldownState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
        this.cooldown = this.cooldownState;
        this.errorState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
        this.error = this.errorState;
        this.loadingState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
        this.loading = this.loadingState;
        this.selectionState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
        this.selection = this.selectionState;
        this.messageState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
        this.message = this.messageState;
        // messageState under the name AdminFragmentCollector reads (first-commit name): the same flow.
        this.statusFlow = this.messageState;
        // busy starts at FALSE while the other single-value flows start at null, so collectors of
        // busy never see null.
        this.busyState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.busy = this.busyState;
        // By this point the field initializers for api, settingsState and screenshots have run,
        // and every flow above is assigned, so these tasks can write to any of them. The three
        // launches start concurrently, with no ordering among them.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new FetchMeJob(this).run(cont));
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new AdminSettingsTask(this).run(cont));
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new ScreenshotsLoader(this).run(cont));
    }

    public final void searchUser(String str) {
        Intrinsics.checkNotNullParameter(str, "q");
        // A blank query such as "   " sets a warning on messageState and returns without making
        // any network call.
        if (kotlin.text.StringsKt.isBlank(str)) {
            this.messageState.setValue("\u26a0 Type a username or email first");
        } else {
            // Each call launches a separate coroutine; nothing here cancels an earlier search that
            // is still running.
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> AdminUserSearchTaskKt.searchUsers(this, str, cont));
        }
    }

    public final void loadGroupPage(int i) {
        // The page number is passed unchanged to adminUserDetailJob.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> AdminUserDetailJobKt.adminUserDetailJob(this, i, cont));
    }

    public final void searchWithFilter(int type, int value, AdminSettingsCallback callback) {
        // Launches MuteUserTask with type, value and callback as given; the callback is handed on,
        // not called here.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new MuteUserTask(this, type, value, callback).run(cont));
    }

    /** The global settings (AdminSettingsTask, AdminSaveGlobalSettingsTask); shown by collector mode 5. */
    public final kotlinx.coroutines.flow.MutableStateFlow settingsState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);

    /** The screenshot policy (ScreenshotsLoader, ScreenshotSettingsSaver); shown by collector mode 0. */
    public final kotlinx.coroutines.flow.MutableStateFlow screenshots = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
}
