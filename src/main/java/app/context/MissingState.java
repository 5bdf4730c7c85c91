/*
 * A CryptoResult with no data, shared through its single INSTANCE.
 */
package app.context;

public final class MissingState extends CryptoResult {
    public static final MissingState INSTANCE = new MissingState();
}
