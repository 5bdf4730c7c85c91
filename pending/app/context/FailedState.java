package app.context;

import app.tasks.B7;

/**
 * Failure result; equality, hash and text depend only on message, so equal messages mean equal
 * failures.
 */
public final class FailedState extends CryptoResult {

    public final String message;

    public FailedState(String str) {
        B7.o(str, "message");
        this.message = str;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FailedState)) {
            return false;
        }
        if (!B7.b(this.message, ((FailedState) other).message)) {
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
        return D0.s_2.q(new StringBuilder("Failed(message="), this.message, ")");
    }
}
