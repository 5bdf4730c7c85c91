/*
 * Holds the login screen's state as a StateFlow that starts at LoadingState, plus the API client.
 * _state and uiState refer to the same flow, so a value written through _state is what observers
 * of uiState receive.
 */
package app.session2;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import com.plugin.data.ApiService;
import com.plugin.data.RetrofitClient;

import org.json.JSONObject;

public final class LoginViewModel extends ViewModel {
    public final MutableStateFlow _state;
    public final MutableStateFlow uiState;
    public final ApiService api;

    public LoginViewModel() {
        MutableStateFlow mutableLiveDataCreate = StateFlowKt.MutableStateFlow(LoadingState.INSTANCE);
        this._state = mutableLiveDataCreate;
        this.uiState = mutableLiveDataCreate;
        // The client is fetched once, when the view model is built.
        this.api = RetrofitClient.INSTANCE.getInstance();
    }

    // Reads the "error" field of a JSON error body, with a generic fallback message
    public static final String parseErrorMessage(LoginViewModel viewModel, String str) {
        try {
            // A null body is parsed as "{}" and gives the fallback; {"error":"Taken"} gives
            // "Taken", and malformed JSON throws and is caught below.
            String strOptString = new JSONObject(str != null ? str : "{}").optString("error", "An error occurred");
            return strOptString;
        } catch (Exception unused) {
            return "An error occurred";
        }
    }
}
