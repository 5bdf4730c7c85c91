/*
 * A CryptoResult with no data, shared through its single INSTANCE.
 */
package app.context;

public final class SuccessState extends CryptoResult {
    public static final SuccessState INSTANCE = new SuccessState();
}
