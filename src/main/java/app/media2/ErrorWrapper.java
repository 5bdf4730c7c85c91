/*
 * ErrorState subclass whose only added field is a DebouncedTimer.
 */
package app.media2;

public final class ErrorWrapper extends ErrorState {
    public final DebouncedTimer error;

    public ErrorWrapper(DebouncedTimer error) {
        this.error = error;
    }
}
