/*
 * A target naming one recipient by id and compared by value, so two instances with the same id are
 * interchangeable in sets and as map keys.
 */
package app.media2;

import app.upload.BubblePrefs;

/**
 * Equal exactly when recipientId matches; toString gives "Direct(recipientId=N)".
 */
public final class DirectTarget extends BubblePrefs {
    public final int recipientId;

    public DirectTarget(int recipientId) {
        this.recipientId = recipientId;
    }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DirectTarget)) return false;
        DirectTarget d = (DirectTarget) other;
        return recipientId == d.recipientId;
    }

    @Override public final int hashCode() {
        // Hashes the same int that equals compares, so equal targets always share a hash.
        return Integer.hashCode(recipientId);
    }

    /**
     * For recipientId 42 the result is "Direct(recipientId=42)".
     */
    @Override public final String toString() {
        return new StringBuilder("Direct(recipientId=").append(recipientId).append(")").toString();
    }
}
