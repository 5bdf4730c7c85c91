package app.media2;

import java.util.LinkedHashMap;
import java.util.Map;

// String-to-string map holding at most 200 entries; with access order it evicts the least recently used.
public final class LruStringMap extends LinkedHashMap {
    /**
     * Non-String keys get null, false or the default without reaching the map.
     */
    @Override
    public final Object remove(Object obj) {
        if (obj instanceof String) {
            return (String) super.remove((String) obj);
        }
        return null;
    }

    @Override
    public final boolean remove(Object obj, Object obj2) {
        if (obj instanceof String) {
            if (obj2 instanceof String) {
                return super.remove((String) obj, (String) obj2);
            }
            return false;
        }
        return false;
    }

    @Override
    public final boolean containsKey(Object obj) {
        if (obj instanceof String) {
            return super.containsKey((String) obj);
        }
        return false;
    }

    @Override
    public final boolean containsValue(Object obj) {
        if (obj instanceof String) {
            return super.containsValue((String) obj);
        }
        return false;
    }

    @Override
    public final Object get(Object obj) {
        if (obj instanceof String) {
            return (String) super.get((String) obj);
        }
        return null;
    }

    @Override
    public final Object getOrDefault(Object obj, Object obj2) {
        if (obj instanceof String) {
            return (String) super.getOrDefault((String) obj, (String) obj2);
        }
        return obj2;
    }

    /**
     * With accessOrder true, get also reorders entries, so even reads must hold the caller's lock.
     */
    public LruStringMap(int i, float f, boolean z) {
        super(i, f, z);
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry eldest) {
        // Runs after each insert; the 201st entry evicts the eldest, so size stays at 200.
        return super.size() > 200;
    }
}
