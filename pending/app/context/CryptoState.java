package app.context;

public abstract class CryptoState {
    public static final H2.h_2 state = E0.G_2.D(LazyFactory.STATE);

    /**
     * Empties the four caches of the shared instance without replacing it.
     */
    public static void resetAll() {
        CryptoCaches value = (CryptoCaches) state.getValue();
        value.sessionCache.clear();
        value.keyCache.clear();
        value.nonceCache.clear();
        value.pipelineCache.clear();
    }
}
