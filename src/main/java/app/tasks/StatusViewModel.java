/*
 * Holds profile status state as four StateFlows (status, user, busy and message), each also
 * exposed under a second field naming the same object, and message under a third. requestStatus,
 * and reload which delegates to it, launch ProfileLoadCoroutine in viewModelScope with this view
 * model and the user id. busy starts false and the other flows start null.
 */
package app.tasks;

import androidx.lifecycle.ViewModel;
import com.plugin.data.ApiService;
import com.plugin.data.RetrofitClient;

public final class StatusViewModel extends ViewModel {

    /**
     * Fetched once, when the view model is built.
     */
    public final ApiService apiService = RetrofitClient.INSTANCE.getInstance();

    public final kotlinx.coroutines.flow.MutableStateFlow mutableStatus = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
    public final kotlinx.coroutines.flow.MutableStateFlow status = mutableStatus;

    public final kotlinx.coroutines.flow.MutableStateFlow mutableUser = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
    public final kotlinx.coroutines.flow.MutableStateFlow user = mutableUser;

    public final kotlinx.coroutines.flow.MutableStateFlow mutableBusy = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(Boolean.FALSE);
    public final kotlinx.coroutines.flow.MutableStateFlow busy = mutableBusy;

    public final kotlinx.coroutines.flow.MutableStateFlow mutableMessage = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
    public final kotlinx.coroutines.flow.MutableStateFlow message = mutableMessage;

    public final void requestStatus(int userId) {
        // No job is kept, so repeated calls run side by side and none cancels an earlier one; all
        // of them end when the view model is cleared.
        kotlinx.coroutines.BuildersKt.launch(
                androidx.lifecycle.ViewModelKt.getViewModelScope(this),
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT,
                new ProfileLoadCoroutine( this, userId, null));
    }

    /** requestStatus under the name DispatchRunnable kind 15 calls when the rating dialog closes. */
    public final void reload(int userId) {
        requestStatus(userId);
    }

    // Second names its callers use (first-commit names), app/tasks M-Z
    /** mutableMessage: the same flow. */
    public final kotlinx.coroutines.flow.MutableStateFlow statusMessage = mutableMessage;

    // Second names its Kotlin callers use (first-commit names)
    public final ApiService getApiService() {
        return apiService;
    }
}
