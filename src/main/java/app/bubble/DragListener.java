/*
 * One callback, snapToEdge, which runs when the bubble is let go.
 */
package app.bubble;

/**
 * What BubbleView tells when a drag of the bubble ends.
 */
public interface DragListener {
    void snapToEdge();
}
