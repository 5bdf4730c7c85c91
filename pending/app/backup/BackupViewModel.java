package app.backup;

import androidx.lifecycle.ViewModel;

import com.plugin.data.ApiService;
import com.plugin.data.RetrofitClient;

import app.coroutine.CoroutineHelpers;
import app.internal.CoroutineScopeUtils;

public final class BackupViewModel extends ViewModel {

    public final ApiService apiService = RetrofitClient.INSTANCE.getInstance();

    /**
     * Runs in viewModelScope, so it is not tied to the fragment's view and is cancelled when the
     * ViewModel is cleared.
     */
    public final void fetchUser() {
        CoroutineHelpers.launch(CoroutineScopeUtils.viewModelScope(this), null, 0, new UserFetchCoroutine(this, null), 3);
    }
}
