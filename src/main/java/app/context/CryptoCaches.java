/*
 * Groups four BoundedCache instances for sessions, keys, nonces and pipelines; CryptoState builds
 * one shared instance lazily and empties it in resetAll.
 */
package app.context;

public final class CryptoCaches {
    public final BoundedCache sessionCache;
    public final BoundedCache keyCache;
    public final BoundedCache nonceCache;
    public final BoundedCache pipelineCache;

    public CryptoCaches() {
        this.sessionCache = new BoundedCache(128);
        this.keyCache = new BoundedCache(64);
        this.nonceCache = new BoundedCache(64);
        this.pipelineCache = new BoundedCache(256);
    }
}
