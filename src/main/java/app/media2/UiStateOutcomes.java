/*
 * Holds the three single-instance outcomes as implicitly public static final constants, each read
 * from its state class's INSTANCE.
 */
package app.media2;

/**
 * UiState's shared outcomes. An interface's fields are initialised when first read, not when a
 * state class initialises, so reading them never meets a state whose INSTANCE is still unset.
 */
public interface UiStateOutcomes {
    UiState Done = DoneState.INSTANCE;
    UiState Busy = BusyState.INSTANCE;
    UiState Ready = ReadyState.INSTANCE;
}
