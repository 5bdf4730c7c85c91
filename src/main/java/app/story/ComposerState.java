package app.story;

/**
 * What the story composer shows: nothing picked yet (IdleState), a pick being prepared
 * (ProgressState) or a draft ready to post (DraftReadyState).
 */
public abstract class ComposerState {
}
