/*
 * A SharedPreferences that lives in memory and is backed by a HashMap. Reads synchronize on this
 * object, and writes go through a PrefsEditor that commits under the same lock and then notifies
 * the registered listeners.
 */
package app.context;

import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class InMemoryPrefs implements SharedPreferences {
    /**
     * Holds only non-null values; Set values are stored as private HashSet copies.
     */
    public final HashMap entries;
    /**
     * Keeps listeners in registration order and ignores duplicates; PrefsEditor reads it to send
     * change notifications.
     */
    public final LinkedHashSet listeners;

    /**
     * A null map gives an empty store. Entries with null values are dropped, and sets are copied
     * so later changes to the source map do not leak in.
     */
    public InMemoryPrefs(Map map) {
        HashMap hashMap = new HashMap();
        this.entries = hashMap;
        this.listeners = new LinkedHashSet();
        if (map != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String str = (String) entry.getKey();
                Object value = entry.getValue();
                if (value != null) {
                    hashMap.put(str, value instanceof Set ? new HashSet((Collection) value) : value);
                }
            }
        }
    }

    /**
     * Not synchronized itself; every caller shown here holds the lock. A null key yields null.
     */
    public final Object lookup(String key) {
        if (key != null) {
            return this.entries.get(key);
        }
        return null;
    }

    @Override // android.content.SharedPreferences
    public final synchronized boolean contains(String key) {
        return key != null && this.entries.containsKey(key);
    }

    @Override // android.content.SharedPreferences
    public final SharedPreferences.Editor edit() {
        return new PrefsEditor(this);
    }

    @Override // android.content.SharedPreferences
    public final synchronized Map getAll() {
        // Returns a new map, so callers cannot change the store through it, although Set values
        // are the same objects as those stored.
        return new HashMap(this.entries);
    }

    @Override // android.content.SharedPreferences
    public final synchronized boolean getBoolean(String key, boolean defValue) {
        Object lookup = lookup(key);
        // A stored value of another type yields the default instead of throwing; for example, an
        // Integer 5 read through getLong returns defValue.
        Boolean bool = lookup instanceof Boolean ? (Boolean) lookup : null;
        return bool != null ? bool.booleanValue() : defValue;
    }

    @Override // android.content.SharedPreferences
    public final synchronized float getFloat(String key, float defValue) {
        Object lookup = lookup(key);
        Float f = lookup instanceof Float ? (Float) lookup : null;
        return f != null ? f.floatValue() : defValue;
    }

    @Override // android.content.SharedPreferences
    public final synchronized int getInt(String key, int defValue) {
        Object lookup = lookup(key);
        Integer num = lookup instanceof Integer ? (Integer) lookup : null;
        return num != null ? num.intValue() : defValue;
    }

    @Override // android.content.SharedPreferences
    public final synchronized long getLong(String key, long defValue) {
        Object lookup = lookup(key);
        Long l = lookup instanceof Long ? (Long) lookup : null;
        return l != null ? l.longValue() : defValue;
    }

    @Override // android.content.SharedPreferences
    public final synchronized String getString(String key, String defValue) {
        Object lookup = lookup(key);
        String str = lookup instanceof String ? (String) lookup : null;
        return str != null ? str : defValue;
    }

    @Override // android.content.SharedPreferences
    public final synchronized Set getStringSet(String key, Set defValues) {
        Object lookup = lookup(key);
        Set set = lookup instanceof Set ? (Set) lookup : null;
        // Returns a copy, so callers cannot change the stored set through it.
        return set != null ? kotlin.collections.CollectionsKt.toSet(set) : defValues;
    }

    @Override // android.content.SharedPreferences
    public final synchronized void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // A null listener is ignored, and adding a listener twice has no effect.
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    @Override // android.content.SharedPreferences
    public final synchronized void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }
}
