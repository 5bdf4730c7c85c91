/*
 * UI state for a failed request, holding the message to show; two instances are equal when their
 * messages are equal.
 */
package app.session2;

import java.util.Objects;

public final class ErrorState extends UiState {
    public final String msg;

    public ErrorState(String msg) {
        this.msg = msg;
    }

    public String toString() {
        return "Error(msg=" + this.msg + ")";
    }

    public int hashCode() {
        // Needs a non-null msg; a null one makes this throw NullPointerException, while equals
        // still handles it.
        return this.msg.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ErrorState)) {
            return false;
        }
        ErrorState errorState = (ErrorState) other;
        if (!Objects.equals(this.msg, errorState.msg)) {
            return false;
        }
        return true;
    }
}
