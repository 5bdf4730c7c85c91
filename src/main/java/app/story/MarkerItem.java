package app.story;

/**
 * Media handed to the story composer from elsewhere (StoryHandoffHelper): a local file (PathKey)
 * or a received snap or photo (RefKey).
 */
public abstract class MarkerItem {
}
