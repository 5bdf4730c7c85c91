/*
 * Holds the lookup demo's outcome as one value: the task that builds the table fills every field
 * once through the constructor, and the binder only reads them. A matchIndex of -1 and a false
 * verified are how an absent hash reaches the display.
 */
package app.tasks;

import java.util.List;

/**
 * What Salt Lab's lookup demo (PasswordHashTask mode 0) found: a table of unsalted SHA-256 hashes
 * of the common passwords, the password's own hash looked up in it, and a salted hash of the same
 * password that the table cannot hold. LookupResultBinder variant 0 shows it.
 */
public final class LookupResult {
    /** How many passwords the table holds. */
    public final int label;
    /** Time to build the table. */
    public final long elapsedNanos;
    /** Each table entry as a Pair of the password and its hex hash. */
    public final List entries;
    /** The password's unsalted SHA-256. */
    public final byte[] derivedKey;
    /** The table position of the password's hash, or -1. */
    public final int matchIndex;
    /** Time of the one lookup. */
    public final long searchNanos;
    /** SHA-256 of a random 16-byte salt followed by the password. */
    public final byte[] storedHash;
    /** Whether the salted hash is in the table too. */
    public final boolean verified;

    /**
     * Assigns each argument directly, so the list and both arrays are the caller's own objects,
     * and later changes to them show through here.
     */
    public LookupResult(int label, long elapsedNanos, List entries, byte[] derivedKey, int matchIndex, long searchNanos,
            byte[] storedHash, boolean verified) {
        this.label = label;
        this.elapsedNanos = elapsedNanos;
        this.entries = entries;
        this.derivedKey = derivedKey;
        this.matchIndex = matchIndex;
        this.searchNanos = searchNanos;
        this.storedHash = storedHash;
        this.verified = verified;
    }
}
