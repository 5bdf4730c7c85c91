/*
 * Holds the signed-in user as a state flow, plus two boolean flows, busy and flag, which start as
 * the cached user and false. The constructor starts a user load through refresh and a
 * CollectSessionTask in the view model scope. refresh and loadProfile share one job, so at most
 * one load runs at a time. status, currentUser and userState are the same flow object.
 */
package app.tasks;

import com.plugin.data.ApiService;
import com.plugin.data.RetrofitClient;

import app.backup.UserRepository;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.Job;

public final class MainViewModel extends androidx.lifecycle.ViewModel {
    public Job refreshJob;
    public final ApiService api = RetrofitClient.INSTANCE.getInstance();

    public final MutableStateFlow mutableStatus;
    public final MutableStateFlow status;
    public final MutableStateFlow mutableBusy;
    public final MutableStateFlow busy;
    public final MutableStateFlow mutableFlag;
    public final MutableStateFlow flag;

    public MainViewModel() {
        // Seeded from the cache, so observers have a user value before the first load completes.
        this.mutableStatus = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(UserRepository.getCachedUser());
        this.status = this.mutableStatus;
        this.currentUser = this.mutableStatus;
        this.userState = this.mutableStatus;
        this.mutableBusy = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(false);
        this.busy = this.mutableBusy;
        this.mutableFlag = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(false);
        this.flag = this.mutableFlag;
        // Every field is set before these launches, since both tasks receive this and can read
        // them.
        this.refresh();
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CollectSessionTask(this, null));
    }

    public final void refresh() {
        final Job refreshJob = this.refreshJob;
        // Skip if a refresh is already running.
        if (refreshJob == null || !refreshJob.isActive()) {
            this.refreshJob = kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadUserTask(this, null));
        }
    }

    /** status (the signed-in user) under the name LongClickHandler reads. */
    public final MutableStateFlow currentUser;

    // Second names its callers use (first-commit names), app/tasks M-Z
    /** status (the signed-in user): the same flow, set once in the constructor. */
    public final MutableStateFlow userState;

    /**
     * Follows the same single-job rule as refresh.
     */
    public final void loadProfile() {
        refresh();
    }
}
