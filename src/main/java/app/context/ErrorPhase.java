/*
 * A Status that carries the KeyRef given as its cause.
 */
package app.context;

public final class ErrorPhase extends Status {
    public final KeyRef cause;

    public ErrorPhase(KeyRef keyRef) {
        this.cause = keyRef;
    }
}
