/*
 * Adds no state or behaviour: it passes its seven arguments, in the same order, to the SaltResult
 * constructor.
 */
package app.tasks;

/** SaltResult under the name PasswordHashTask builds it by: (salt1, key1, salt2, key2, sha256, sha256, ms per key). */
public final class DerivedKeys extends SaltResult {
    public DerivedKeys(byte[] salt1, byte[] key1, byte[] salt2, byte[] key2, byte[] plainHash1, byte[] plainHash2,
            double millisPerKey) {
        super(salt1, key1, salt2, key2, plainHash1, plainHash2, millisPerKey);
    }
}
