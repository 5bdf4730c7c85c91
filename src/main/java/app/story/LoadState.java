package app.story;

/**
 * State of the close-friends list (CloseFriendsViewModel.audienceFlow): ResetState while a load
 * runs (the list shows a spinner), LoadingState when the load failed (the list shows a retry
 * message), LoadedState with the people.
 */
public abstract class LoadState {
}
