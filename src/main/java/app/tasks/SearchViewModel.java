/*
 * Holds user and group search state in StateFlows, each also exposed under a second field that
 * names the same object. loadInitial launches ProfileListsCoroutine and keeps its Job. search
 * passes the query through UserSearch.stripLeadingAt and launches SearchUsersCoroutine, while
 * searchRemote launches BrowseGroupsCoroutine. refresh, searchUsers and searchGroups delegate to
 * these. pendingCount and hasMore change together in decrementCount, and all coroutines run in
 * viewModelScope, so clearing the view model cancels them.
 */
package app.tasks;

import androidx.lifecycle.ViewModel;
import com.plugin.data.ApiService;
import com.plugin.data.RetrofitClient;
import kotlin.jvm.internal.Intrinsics;

public final class SearchViewModel extends ViewModel {

    /**
     * The ApiService is fetched once, when the view model is constructed.
     */
    public final ApiService apiService = RetrofitClient.INSTANCE.getInstance();

    public final kotlinx.coroutines.flow.MutableStateFlow mutableResults =
            kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(kotlin.collections.CollectionsKt.emptyList());
    /**
     * Each public flow field is the same object as its mutable twin, so writes through either one
     * reach every collector.
     */
    public final kotlinx.coroutines.flow.MutableStateFlow results = mutableResults;

    public final kotlinx.coroutines.flow.MutableStateFlow mutableSuggestions =
            kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(kotlin.collections.CollectionsKt.emptyList());
    public final kotlinx.coroutines.flow.MutableStateFlow suggestions = mutableSuggestions;

    public final kotlinx.coroutines.flow.MutableStateFlow mutableLoading =
            kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(kotlin.collections.CollectionsKt.emptyList());
    public final kotlinx.coroutines.flow.MutableStateFlow loading = mutableLoading;

    public final kotlinx.coroutines.flow.MutableStateFlow mutableHasMore =
            kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(Boolean.FALSE);
    public final kotlinx.coroutines.flow.MutableStateFlow hasMore = mutableHasMore;

    public final kotlinx.coroutines.flow.MutableStateFlow mutableError =
            kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
    public final kotlinx.coroutines.flow.MutableStateFlow error = mutableError;

    public final kotlinx.coroutines.flow.MutableStateFlow mutableFlag =
            kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(Boolean.FALSE);
    public final kotlinx.coroutines.flow.MutableStateFlow flag = mutableFlag;

    public final kotlinx.coroutines.flow.MutableStateFlow mutableActive =
            kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(Boolean.FALSE);
    public final kotlinx.coroutines.flow.MutableStateFlow active = mutableActive;

    /**
     * Never negative, because decrementCount clamps it at zero.
     */
    public int pendingCount;
    /**
     * Set by loadInitial when a load is requested while one is running; nothing in this class
     * clears it.
     */
    public boolean retryQueued;
    public kotlinx.coroutines.Job loadJob;
    public String query = "";

    public final kotlinx.coroutines.flow.MutableStateFlow mutableDetails;
    public final kotlinx.coroutines.flow.MutableStateFlow details;

    public SearchViewModel() {
        // The initial load starts before the details flow is created.
        loadInitial();
        mutableDetails = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(kotlin.collections.CollectionsKt.emptyList());
        details = mutableDetails;
    }

    public static final void decrementCount(SearchViewModel model) {
        // Example: 3 becomes 2 with hasMore true; 1 becomes 0 with hasMore false; 0 stays 0 with
        // hasMore false.
        model.pendingCount = Math.max(0, model.pendingCount - 1);
        model.mutableHasMore.setValue(model.pendingCount > 0 ? Boolean.TRUE : Boolean.FALSE);
    }

    /** The search tasks' name for decrementCount. */
    public final void decrementLoading() {
        decrementCount(this);
    }

    public final void loadInitial() {
        kotlinx.coroutines.Job activeJob = loadJob;
        // While the previous job reports isActive() true, the request is only recorded in retryQueued and
        // no second job starts.
        if (activeJob != null && activeJob.isActive()) {
            retryQueued = true;
            return;
        }
        // The job is kept so the next call can tell whether a load is still running.
        loadJob = kotlinx.coroutines.BuildersKt.launch(
                androidx.lifecycle.ViewModelKt.getViewModelScope(this),
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT,
                new ProfileListsCoroutine(this, null));
    }

    public final void search(String q) {
        Intrinsics.checkNotNullParameter(q, "q");
        query = q;
        String clean = UserSearch.stripLeadingAt(q);
        // A query that strips to nothing clears the loading list and starts no request.
        if (clean.length() == 0) {
            mutableLoading.setValue(kotlin.collections.CollectionsKt.emptyList());
            return;
        }
        // Both the cleaned and the raw query go to SearchUsersCoroutine. Unlike loadInitial, no
        // job is kept, so an earlier search is not cancelled and may still finish.
        kotlinx.coroutines.BuildersKt.launch(
                androidx.lifecycle.ViewModelKt.getViewModelScope(this),
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT,
                new SearchUsersCoroutine(this, clean, q, null));
    }

    public final void searchRemote(String q) {
        Intrinsics.checkNotNullParameter(q, "q");
        query = q;
        // The raw query is used here, and even an empty one launches BrowseGroupsCoroutine.
        kotlinx.coroutines.BuildersKt.launch(
                androidx.lifecycle.ViewModelKt.getViewModelScope(this),
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT,
                new BrowseGroupsCoroutine(this, q, null));
    }

    // Second names its callers use (first-commit names)
    public final void refresh() {
        loadInitial();
    }

    // Second names its callers use (first-commit names), app/tasks M-Z
    public final void searchGroups(String q) {
        searchRemote(q);
    }

    public final void searchUsers(String q) {
        search(q);
    }

    // Second names its Kotlin callers use (first-commit names)
    public final ApiService getApiService() {
        return apiService;
    }

    public final String getQuery() {
        return query;
    }
}
