/*
 * ErrorState subclass whose only added field is an ErrorCode.
 */
package app.media2;

public final class CodeWrapper extends ErrorState {
    public final ErrorCode code;

    public CodeWrapper(ErrorCode code) {
        this.code = code;
    }
}
