/*
 * Five upload phases; adding or reordering constants shifts the ordinals that readers compare
 * against.
 */
package app.media2;

/**
 * Phase of a story upload, in the order StoryAudienceMap and ChatViewHelper read by ordinal
 * (DONE is ordinal 3).
 */
public enum TaskState {
    PREPARING,
    UPLOADING,
    SHARING,
    DONE,
    FAILED
}
