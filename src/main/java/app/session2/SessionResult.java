/*
 * Turns a finished auth call into the form state the view model exposes.
 */
package app.session2;

import com.plugin.data.AuthResponse;
import com.plugin.data.TokenManager;
import com.plugin.data.UserDto;

import retrofit2.Response;

/**
 * The end of a sign-in or sign-up: a successful response is saved as the session and becomes
 * SuccessState; any other response becomes ErrorState with the server's "error" text.
 */
final class SessionResult {
    private SessionResult() {
    }

    static void apply(LoginViewModel viewModel, Response response) {
        AuthResponse auth = (AuthResponse) response.body();
        // Both checks are needed: a 2xx response with an empty body is treated as an error.
        if (response.isSuccessful() && auth != null) {
            UserDto user = auth.getUser();
            TokenManager.INSTANCE.saveSession(auth.getAccessToken(), auth.getRefreshToken(), user.getId(),
                    user.getUsername(), user.getName(), user.getAvatarUrl(), user.isAdmin());
            viewModel._state.setValue(new SuccessState(user));
            return;
        }
        String body = null;
        try {
            if (response.errorBody() != null) {
                // A response body can be read only once, so it is read into a string here; if the
                // read fails, body stays null for parseErrorMessage.
                body = response.errorBody().string();
            }
        } catch (Exception ignored) {
        }
        viewModel._state.setValue(new ErrorState(LoginViewModel.parseErrorMessage(viewModel, body)));
    }

    static void fail(LoginViewModel viewModel, Exception e) {
        // The exception is not inspected, so every thrown failure shows the same fixed text.
        viewModel._state.setValue(new ErrorState("Could not reach the server"));
    }
}
