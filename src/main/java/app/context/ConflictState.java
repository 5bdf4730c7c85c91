/*
 * A CryptoResult that carries the key id reported by the server; equality, hashing and the text
 * form all depend on that single id.
 */
package app.context;

import kotlin.jvm.internal.Intrinsics;

public final class ConflictState extends CryptoResult {
    public final String serverKeyId;

    public ConflictState(String str) {
        this.serverKeyId = str;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConflictState)) {
            return false;
        }
        // areEqual treats two null ids as equal, so equality does not throw on a null id.
        if (!Intrinsics.areEqual(this.serverKeyId, ((ConflictState) other).serverKeyId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.serverKeyId.hashCode();
    }

    @Override
    public final String toString() {
        return "Conflict(serverKeyId=" + this.serverKeyId + ")";
    }
}
