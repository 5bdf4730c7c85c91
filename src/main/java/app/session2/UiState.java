package app.session2;

/**
 * State of the sign-in form: LoadingState (idle), SubmittingState, ErrorState or SuccessState.
 */
public abstract class UiState {
}
