/*
 * UiState subclass that adds no fields and offers one shared INSTANCE.
 */
package app.media2;

public final class BusyState extends UiState {
    public static final BusyState INSTANCE = new BusyState();
}
