package app.update;

/**
 * Immutable pair of an int code and a wall-clock time in milliseconds.
 */
public final class VersionStamp {

    public final int code;

    public final long timeMillis;

    public VersionStamp(int code, long timeMillis) {
        this.code = code;
        this.timeMillis = timeMillis;
    }

    /** code under the name UpdateChecker's resume log reads: the install session's id (first-commit name). */
    public int getSessionId() {
        return code;
    }
}
