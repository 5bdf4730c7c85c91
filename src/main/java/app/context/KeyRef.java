/*
 * Names a key by its id and carries the key bytes; equality and hashing depend on the id alone.
 */
package app.context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class KeyRef {
    public final String keyId;
    public final byte[] keyBytes;

    public KeyRef(String keyId, byte[] keyBytes) {
        Intrinsics.checkNotNullParameter(keyId, "keyId");
        this.keyId = keyId;
        this.keyBytes = keyBytes;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof KeyRef) {
            // keyBytes is ignored, so refs with the same id but different bytes are equal and hash
            // alike.
            return Intrinsics.areEqual(this.keyId, ((KeyRef) obj).keyId);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.keyId.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        // Shows at most the first 12 characters of the id and never prints the key bytes.
        return "KeyRef(" + StringsKt.take(this.keyId, 12) + "…)";
    }
}
