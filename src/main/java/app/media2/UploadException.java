package app.media2;

public final class UploadException extends Exception {
    public final boolean retryable;
    public UploadException(boolean retryable) {
        this.retryable = retryable;
    }
    /**
     * The no-argument form is never retryable.
     */
    public UploadException() {
        this(false);
    }
}
