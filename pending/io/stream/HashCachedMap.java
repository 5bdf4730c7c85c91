package io.stream;

import s.a_2;

public final class HashCachedMap extends a_2 {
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

    public void i(a_2 map) {
        this.hash = 0;
        super.i(map);
    }

    public Object j(int i) {
        this.hash = 0;
        return super.j(i);
    }

    public Object k(int i, Object obj) {
        this.hash = 0;
        return super.k(i, obj);
    }

    public Object put(Object obj, Object obj2) {
        this.hash = 0;
        return super.put(obj, obj2);
    }
}
