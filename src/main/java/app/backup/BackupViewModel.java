/*
 * Gets the API client once for each view model and launches user fetches in viewModelScope.
 * Clearing the model cancels any fetch still running.
 */
package app.backup;

import androidx.lifecycle.ViewModel;

import com.plugin.data.ApiService;
import com.plugin.data.RetrofitClient;

import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class BackupViewModel extends ViewModel {

    public final ApiService apiService = RetrofitClient.INSTANCE.getInstance();

    /**
     * Each call launches its own UserFetchCoroutine. Calls are not merged, so two quick taps start
     * two fetches.
     */
    public final void fetchUser() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UserFetchCoroutine(this, null));
    }
}
