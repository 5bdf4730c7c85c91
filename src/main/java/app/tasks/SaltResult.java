package app.tasks;

/**
 * Salt Lab's salting demo (PasswordHashTask mode 1, as DerivedKeys): one password under two random
 * salts gives two different PBKDF2 keys, while its plain SHA-256 is the same twice.
 * LookupResultBinder variant 1 shows it.
 */
public class SaltResult {
    /** The first salt. */
    public final byte[] firstInput;
    /** The key PBKDF2 derives with the first salt. */
    public final byte[] firstHash;
    /** The second salt. */
    public final byte[] secondInput;
    /** The key PBKDF2 derives with the second salt. */
    public final byte[] secondHash;
    /** The plain SHA-256 of the password. */
    public final byte[] saltedHashA;
    /** The plain SHA-256 of the password, computed again. */
    public final byte[] saltedHashB;
    /** Milliseconds per PBKDF2 derivation. */
    public final double elapsedMillis;

    public SaltResult(byte[] firstInput, byte[] firstHash, byte[] secondInput, byte[] secondHash, byte[] saltedHashA,
            byte[] saltedHashB, double elapsedMillis) {
        this.firstInput = firstInput;
        this.firstHash = firstHash;
        this.secondInput = secondInput;
        this.secondHash = secondHash;
        this.saltedHashA = saltedHashA;
        this.saltedHashB = saltedHashB;
        this.elapsedMillis = elapsedMillis;
    }
}
