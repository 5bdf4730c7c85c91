/*
 * UiState subclass with no fields of its own and one shared INSTANCE.
 */
package app.media2;

public final class DoneState extends UiState {
    public static final DoneState INSTANCE = new DoneState();
}
