package app.media2;

public final class CodedException extends Exception {
    public final ErrorCode code;
    public final String detail;

    public CodedException(ErrorCode code) {
        this(code, null);
    }

    public CodedException(ErrorCode code, String detail) {
        // The message is the code's enum name; detail is kept separately and may be null.
        super(code.name());
        this.code = code;
        this.detail = detail;
    }
}
