/*
 * Holds one lazily built CryptoCaches instance and empties all four of its caches in resetAll.
 */
package app.context;

public abstract class CryptoState {
    public static final kotlin.Lazy state = kotlin.LazyKt.lazy(LazyFactory.STATE);

    public static void resetAll() {
        CryptoCaches value = (CryptoCaches) state.getValue();
        value.sessionCache.clear();
        value.keyCache.clear();
        value.nonceCache.clear();
        value.pipelineCache.clear();
    }
}
