package app.tasks;

import androidx.lifecycle.ViewModel;
import com.plugin.data.ApiService;
import com.plugin.data.RetrofitClient;

/**
 * Search screen state. Each public alias holds the same object as its mutable field, so both names
 * see every update.
 */
public final class SearchViewModel extends ViewModel {

    public final ApiService apiService = RetrofitClient.INSTANCE.getInstance();

    public final g3.E_2 mutableResults =
            g3.A_2.b(I2.q_2.e);
    public final g3.E_2 results = mutableResults;

    public final g3.E_2 mutableSuggestions =
            g3.A_2.b(I2.q_2.e);
    public final g3.E_2 suggestions = mutableSuggestions;

    public final g3.E_2 mutableLoading =
            g3.A_2.b(I2.q_2.e);
    public final g3.E_2 loading = mutableLoading;

    public final g3.E_2 mutableHasMore =
            g3.A_2.b(Boolean.FALSE);
    public final g3.E_2 hasMore = mutableHasMore;

    public final g3.E_2 mutableError =
            g3.A_2.b(null);
    public final g3.E_2 error = mutableError;

    public final g3.E_2 mutableFlag =
            g3.A_2.b(Boolean.FALSE);
    public final g3.E_2 flag = mutableFlag;

    public final g3.E_2 mutableActive =
            g3.A_2.b(null);
    public final g3.E_2 active = mutableActive;

    public int pendingCount;
    public boolean retryQueued;
    public d3.u0_2 loadJob;
    public String query = "";

    public final g3.E_2 mutableDetails;
    public final g3.E_2 details;

    public SearchViewModel() {
        // The initial load starts before the details flow is created.
        loadInitial();
        mutableDetails = g3.A_2.b(I2.q_2.e);
        details = mutableDetails;
    }

    /**
     * Clamps at zero, so extra calls never make pendingCount negative. hasMore is TRUE only while
     * pendingCount > 0, so going from 1 to 0 sets it FALSE.
     */
    public static final void decrementCount(SearchViewModel model) {
        model.pendingCount = Math.max(0, model.pendingCount - 1);
        model.mutableHasMore.h(model.pendingCount > 0 ? Boolean.TRUE : Boolean.FALSE);
    }

    public final void loadInitial() {
        d3.a_2 activeJob = loadJob;
        // While the previous job reports b() true, the request is only recorded in retryQueued and
        // no second job starts.
        if (activeJob != null && activeJob.b()) {
            retryQueued = true;
            return;
        }
        loadJob = E0.G_2.B(
                U2.h_2.q(this),
                null,
                0,
                new ProfileListsCoroutine(this, null),
                3);
    }

    public final void search(String q) {
        app.tasks.B7.o(q, "q");
        // query keeps the raw text, including any leading "@", even when no search is launched.
        query = q;
        String clean = UserSearch.stripLeadingAt(q);
        // An input that is empty after stripping, such as "@", starts no search. loading is reset
        // to the value it was created with.
        if (clean.length() == 0) {
            mutableLoading.h(I2.q_2.e);
            return;
        }
        E0.G_2.B(
                U2.h_2.q(this),
                null,
                0,
                new SearchUsersCoroutine(this, clean, q, null),
                3);
    }

    /**
     * Unlike search, the text is passed unstripped, and an empty query still launches a job.
     */
    public final void searchRemote(String q) {
        app.tasks.B7.o(q, "q");
        query = q;
        E0.G_2.B(
                U2.h_2.q(this),
                null,
                0,
                new BrowseGroupsCoroutine(this, q, null),
                3);
    }
}
