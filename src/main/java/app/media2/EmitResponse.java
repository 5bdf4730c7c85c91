/*
 * Immutable reply to a media emit: ok says whether the server accepted it, and the other three
 * fields describe a refusal.
 */
package app.media2;

/**
 * The server's answer to a snap or voice note emit (dm_sent, group_message_sent, dm_blocked,
 * group_blocked). On refusal, message is the server's reason, error its code, and retryable says
 * whether the same emit may be tried again.
 */
public final class EmitResponse {
    public final boolean ok;
    public final String message;
    public final String error;
    public final boolean retryable;

    /**
     * No null checks are made, so message and error may be null.
     */
    public EmitResponse(boolean ok, String message, String error, boolean retryable) {
        this.ok = ok;
        this.message = message;
        this.error = error;
        this.retryable = retryable;
    }
}
