/*
 * Checked exception that carries only a rateLimited flag, with no message or cause.
 */
package app.media2;

public final class RetryableException extends Exception {
    public final boolean rateLimited;
    /**
     * Both constructors end here.
     */
    public RetryableException(boolean rateLimited) {
        this.rateLimited = rateLimited;
    }
    /**
     * The no-argument form is never rate-limited.
     */
    public RetryableException() {
        this(false);
    }
}
