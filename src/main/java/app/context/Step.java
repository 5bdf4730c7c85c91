/*
 * Describes one envelope layer: the key source, cipher, salt and nonce, plus optional kdf
 * settings, dk ids and key version. EnvelopeCodec.validate enforces which mix of these each source
 * allows. Equality compares arrays by content and nested values through their own equals.
 */
package app.context;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class Step {
    public final String src;
    public final String cipher;
    public final byte[] salt;
    public final byte[] nonce;
    public final Kdf kdf;
    public final DkIds dk;
    public final Integer keyVersion;

    public Step(String src, String cipher, byte[] salt, byte[] nonce, Kdf kdf, DkIds dkIds, Integer keyVersion) {
        this.src = src;
        this.cipher = cipher;
        this.salt = salt;
        this.nonce = nonce;
        this.kdf = kdf;
        this.dk = dkIds;
        this.keyVersion = keyVersion;
    }

    public final boolean equals(Object other) {
        if (!(other instanceof Step)) {
            return false;
        }
        Step step = (Step) other;
        return Intrinsics.areEqual(this.src, step.src) && Intrinsics.areEqual(this.cipher, step.cipher) && Arrays.equals(this.salt, step.salt) && Arrays.equals(this.nonce, step.nonce) && Intrinsics.areEqual(this.kdf, step.kdf) && Intrinsics.areEqual(this.dk, step.dk) && Intrinsics.areEqual(this.keyVersion, step.keyVersion);
    }

    public final int hashCode() {
        // Only src and the salt content feed the hash. That is a subset of what equals compares,
        // so equal steps hash alike. A null salt hashes to 0, but src must be non-null.
        return Arrays.hashCode(this.salt) + (this.src.hashCode() * 31);
    }

    public final String toString() {
        // Arrays.toString prints the contents of the salt and nonce rather than their array
        // identities.
        String arrays = Arrays.toString(this.salt);
        String arrays2 = Arrays.toString(this.nonce);
        StringBuilder sb = new StringBuilder("Step(src=");
        sb.append(this.src);
        sb.append(", cipher=");
        sb.append(this.cipher).append(", salt=").append(arrays).append(", nonce=");
        sb.append(arrays2);
        sb.append(", kdf=");
        sb.append(this.kdf);
        sb.append(", dk=");
        sb.append(this.dk);
        sb.append(", keyVersion=");
        sb.append(this.keyVersion);
        sb.append(")");
        return sb.toString();
    }
}
