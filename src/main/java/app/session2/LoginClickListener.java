/*
 * Handles clicks on the login screen. Mode 0 checks the form and starts a sign-in or sign-up
 * coroutine on LoginViewModel, and any other mode switches between the two forms. Results reach
 * the screen only through the view model's _state. That is an ErrorState for bad input,
 * SubmittingState just before a request and LoadingState after a switch. Some binding fields are
 * cast to this screen's widgets, e.g. progressOrPasswordView is the password field.
 */
package app.session2;

import android.text.Editable;
import android.view.View;

import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.plugin.ui.LoginActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final int mode;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int i) {
        this.mode = i;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        LoginActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // Submits the form as a sign-in or a sign-up, depending on the current mode
                Editable identifierText = ((TextInputEditText) activity.binding.identifierField).getText();
                // Each field is read null-safely: a null Editable becomes "", so the blank checks
                // below see an empty string rather than null.
                String identifier;
                if (identifierText == null || (identifier = identifierText.toString()) == null) {
                    identifier = "";
                }
                Editable passwordText = ((TextInputEditText) activity.binding.progressOrPasswordView).getText();
                String password;
                if (passwordText == null || (password = passwordText.toString()) == null) {
                    password = "";
                }
                SubmittingState submitting = SubmittingState.INSTANCE;
                // Sign-up reads its own fields and ignores the identifier field, which is hidden
                // in this mode.
                if (activity.isRegisterMode) {
                    LoginViewModel viewModel = (LoginViewModel) activity.viewModelLazy.getValue();
                    Editable firstRequiredText = ((TextInputEditText) activity.binding.registerField).getText();
                    String firstRequired;
                    if (firstRequiredText == null || (firstRequired = firstRequiredText.toString()) == null) {
                        firstRequired = "";
                    }
                    Editable secondRequiredText = ((TextInputEditText) activity.binding.retryOrFieldView).getText();
                    String secondRequired;
                    if (secondRequiredText == null || (secondRequired = secondRequiredText.toString()) == null) {
                        secondRequired = "";
                    }
                    Editable firstOptionalText = ((TextInputEditText) activity.binding.extraField).getText();
                    String firstOptional;
                    if (firstOptionalText == null || (firstOptional = firstOptionalText.toString()) == null) {
                        firstOptional = "";
                    }
                    Editable secondOptionalText = ((TextInputEditText) activity.binding.navOrFieldView).getText();
                    String secondOptional;
                    if (secondOptionalText == null || (secondOptional = secondOptionalText.toString()) == null) {
                        secondOptional = "";
                    }
                    boolean firstBlank = StringsKt.isBlank(firstRequired);
                    MutableStateFlow state = viewModel._state;
                    // Both required fields and the password must be non-blank; the two optional
                    // fields may be empty and are passed as "".
                    if (!firstBlank && !StringsKt.isBlank(secondRequired) && !StringsKt.isBlank(password)) {
                        // The length is checked only after the blank check, so "   " gives the
                        // fill-in error, "abc1234" (7 chars) gives this error and an 8-char
                        // password passes.
                        if (password.length() < 8) {
                            state.setValue(new ErrorState("Password must be at least 8 characters"));
                        } else {
                            // SubmittingState is set before the launch, so the screen shows the
                            // pending request before the coroutine runs.
                            state.setValue(submitting);
                            // RegisterCoroutine takes secondOptional first, then the view model,
                            // then firstRequired, secondRequired, password and firstOptional; keep
                            // this order when changing its constructor.
                            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                    new RegisterCoroutine(secondOptional, viewModel, firstRequired, secondRequired, password, firstOptional, null));
                        }
                    } else {
                        state.setValue(new ErrorState("Please fill in all required fields"));
                    }
                } else {
                    LoginViewModel viewModel = (LoginViewModel) activity.viewModelLazy.getValue();
                    boolean identifierBlank = StringsKt.isBlank(identifier);
                    MutableStateFlow state = viewModel._state;
                    // Sign-in needs only a non-blank identifier and password and has no length
                    // rule.
                    if (!identifierBlank && !StringsKt.isBlank(password)) {
                        state.setValue(submitting);
                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                new LoginCoroutine(viewModel, identifier, password, null));
                    } else {
                        state.setValue(new ErrorState("Please fill in all fields"));
                    }
                }
                return;
            }
            default: {
                // Switches between the sign-in and the sign-up form
                activity.isRegisterMode ^= true;
                LoginViewModel viewModel = (LoginViewModel) activity.viewModelLazy.getValue();
                LoadingState idle = LoadingState.INSTANCE;
                // Resetting to LoadingState clears any error or submitting state left from the
                // other form.
                viewModel._state.setValue(idle);
                // Sign-up hides the identifier layout (8 is GONE) and shows toggledSection (0 is
                // VISIBLE); sign-in does the reverse.
                if (activity.isRegisterMode) {
                    activity.binding.titleText.setText("Create Account");
                    activity.binding.subtitleText.setText("Join the network");
                    ((MaterialButton) activity.binding.submitButton).setText("Sign Up");
                    activity.binding.modeSwitchText.setText("Already have an account? Sign in");
                    ((TextInputLayout) activity.binding.identifierLayout).setVisibility(8);
                    activity.binding.toggledSection.setVisibility(0);
                } else {
                    activity.binding.titleText.setText("Welcome back");
                    activity.binding.subtitleText.setText("Sign in to your account");
                    ((MaterialButton) activity.binding.submitButton).setText("Sign In");
                    activity.binding.modeSwitchText.setText("Don't have an account? Sign up");
                    ((TextInputLayout) activity.binding.identifierLayout).setVisibility(0);
                    activity.binding.toggledSection.setVisibility(8);
                }
                return;
            }
        }
    }
}
