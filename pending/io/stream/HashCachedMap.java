package io.stream;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class HashCachedMap extends ArrayMap {
    public int hash;

    /**
     * Each override here zeroes the cached hash before delegating, so the next hashCode
     * recomputes.
     */
    public void clear() {
        this.hash = 0;
        super.clear();
    }

    public int hashCode() {
        int h = this.hash;
        // Zero also means "not computed", so a map whose hash is 0 recomputes every call.
        if (h == 0) {
            h = super.hashCode();
            this.hash = h;
        }
        return h;
    }

    public void putAll(SimpleArrayMap map) {
        this.hash = 0;
        super.putAll(map);
    }

    public Object removeAt(int i) {
        this.hash = 0;
        return super.removeAt(i);
    }

    public Object setValueAt(int i, Object obj) {
        this.hash = 0;
        return super.setValueAt(i, obj);
    }

    public Object put(Object obj, Object obj2) {
        this.hash = 0;
        return super.put(obj, obj2);
    }
}
