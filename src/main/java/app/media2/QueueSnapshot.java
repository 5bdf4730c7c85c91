package app.media2;

import java.util.List;

/**
 * Holds a list of items with an ErrorCode status; neither is checked for null.
 */
public final class QueueSnapshot {
    public final List items;
    public final ErrorCode status;

    public QueueSnapshot(List items, ErrorCode status) {
        this.items = items;
        this.status = status;
    }

    /** status under the name ResultStateLoader reads (first-commit name). */
    public final ErrorCode getError() {
        return status;
    }
}
