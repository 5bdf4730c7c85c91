/*
 * Checked exception carrying an ErrorCode and an optional detail string; its message is the code's
 * enum constant name as returned by name().
 */
package app.media2;

public final class UploadException extends Exception {
    public final ErrorCode code;
    public final String detail;

    /**
     * The one-argument form leaves detail null.
     */
    public UploadException(ErrorCode code) {
        this(code, null);
    }

    public UploadException(ErrorCode code, String detail) {
        super(code.name());
        this.code = code;
        this.detail = detail;
    }
}
