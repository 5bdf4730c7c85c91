/*
 * Holds password key derivation settings. EnvelopeCodec.validate accepts only pbkdf2 with 100000
 * to 2000000 iterations and a 16-byte salt, and serialize writes them as "alg", "it" and "s".
 */
package app.context;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class Kdf {
    public final int iterations;
    public final String alg;
    public final byte[] salt;

    public Kdf(String alg, int iterations, byte[] salt) {
        this.alg = alg;
        this.iterations = iterations;
        this.salt = salt;
    }

    public final boolean equals(Object other) {
        if (!(other instanceof Kdf)) {
            return false;
        }
        Kdf kdf = (Kdf) other;
        return Intrinsics.areEqual(this.alg, kdf.alg) && this.iterations == kdf.iterations && Arrays.equals(this.salt, kdf.salt);
    }

    public final int hashCode() {
        // Leaving the salt out still agrees with equals. alg must be non-null.
        return (this.alg.hashCode() * 31) + this.iterations;
    }

    public final String toString() {
        return "Kdf(alg=" + this.alg + ", iterations=" + this.iterations + ", salt=" + Arrays.toString(this.salt) + ")";
    }
}
