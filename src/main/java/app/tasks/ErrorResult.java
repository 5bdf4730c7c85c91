/*
 * A LoadResult carrying a failure message. Two instances are equal when their messages are equal,
 * and the hash and text form come from the message alone.
 */
package app.tasks;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorResult extends LoadResult {

    public final String message;

    public ErrorResult(String message) {
        // A null message throws here, so hashCode can dereference it without a check.
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorResult)) {
            return false;
        }
        return Intrinsics.areEqual(this.message, ((ErrorResult) obj).message);
    }

    public int hashCode() {
        return this.message.hashCode();
    }

    public String toString() {
        return "Error(message=" + this.message + ")";
    }
}
