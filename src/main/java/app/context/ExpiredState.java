/*
 * A CryptoResult with no data, shared through its single INSTANCE.
 */
package app.context;

public final class ExpiredState extends CryptoResult {
    public static final ExpiredState INSTANCE = new ExpiredState();
}
