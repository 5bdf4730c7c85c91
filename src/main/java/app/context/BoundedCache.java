package app.context;

/**
 * Size-capped LRU map. Clearing is synchronized on this cache.
 */
public final class BoundedCache {
    public final int maxSize;
    public final LruMap entries;

    public BoundedCache(int maxSize) {
        this.maxSize = maxSize;
        this.entries = new LruMap(this);
    }

    public final synchronized void clear() {
        this.entries.clear();
    }

    // Second name its Kotlin callers use (first-commit name): the same map
    public final LruMap getMap() {
        return entries;
    }
}
