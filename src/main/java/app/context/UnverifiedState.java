/*
 * A CryptoResult with no data, shared through its single INSTANCE.
 */
package app.context;

public final class UnverifiedState extends CryptoResult {
    public static final UnverifiedState INSTANCE = new UnverifiedState();
}
