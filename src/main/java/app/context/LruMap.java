/*
 * Access-ordered LinkedHashMap that drops its least recently used entry once its size passes the
 * owning cache's maxSize.
 */
package app.context;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruMap extends LinkedHashMap {
    public final BoundedCache owner;

    public LruMap(BoundedCache boundedCache) {
        super(16, 0.75f, true);
        this.owner = boundedCache;
    }

    @Override // java.util.LinkedHashMap
    public final boolean removeEldestEntry(Map.Entry eldest) {
        // This runs after each insertion. With maxSize 2, put a, put b, get a and put c leave size
        // 3, so b, now the eldest, is dropped.
        return super.size() > this.owner.maxSize;
    }
}
