/*
 * A CryptoResult that carries a failure message; equality, hashing and the text form all depend on
 * that message.
 */
package app.context;

import kotlin.jvm.internal.Intrinsics;

public final class FailedState extends CryptoResult {

    public final String message;

    public FailedState(String str) {
        // Rejecting a null message here keeps hashCode from throwing later.
        Intrinsics.checkNotNullParameter(str, "message");
        this.message = str;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FailedState)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, ((FailedState) other).message)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("Failed(message=").append(this.message).append(")").toString();
    }
}
