/*
 * Base type for media items, each exposing only an integer id.
 */
package app.story;

public abstract class MediaItem {
    public abstract int getId();
}
