/*
 * Outcome of a save as a success flag; reason is read only when success is false.
 */
package app.story;

import app.media2.ErrorCode;

public final class LoadResult {
    public final boolean success;
    public final ErrorCode reason;

    public LoadResult(boolean success, ErrorCode errorCode) {
        this.success = success;
        this.reason = errorCode;
    }
}
