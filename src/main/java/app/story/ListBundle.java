package app.story;

/**
 * State of the story composer's audience line (StoryShareViewModel.sendState):
 * AudienceSelectionState.primary (no preview asked yet) or .secondary (one is loading),
 * ProcessingState with the preview, or ErrorState.INSTANCE when it could not be loaded.
 */
public abstract class ListBundle {
}
