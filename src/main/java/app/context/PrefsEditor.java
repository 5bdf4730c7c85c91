/*
 * Stages edits for one InMemoryPrefs and applies them in commit. Staged puts and removes are kept
 * apart so that the last call for a key wins. commit applies, in order, the clear, the removals
 * and the puts while holding the owner's lock, then notifies listeners once per distinct key. The
 * editor is reset afterwards and can be reused.
 */
package app.context;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PrefsEditor implements SharedPreferences.Editor {
    /**
     * Holds staged values; a key never appears both here and in pendingRemoves.
     */
    public final HashMap pendingPuts = new HashMap();
    public final HashSet pendingRemoves = new HashSet();
    public boolean clearRequested;
    public final InMemoryPrefs owner;

    public PrefsEditor(InMemoryPrefs inMemoryPrefs) {
        this.owner = inMemoryPrefs;
    }

    /**
     * A null key is ignored and a null value counts as a removal. Each call undoes any opposite
     * staging, so putString("a","1") followed by remove("a") leaves only the removal.
     */
    public final void stage(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            this.pendingRemoves.add(key);
            this.pendingPuts.remove(key);
        } else {
            this.pendingPuts.put(key, value);
            this.pendingRemoves.remove(key);
        }
    }

    @Override // android.content.SharedPreferences.Editor
    public final void apply() {
        // Runs synchronously, exactly like commit.
        commit();
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor clear() {
        // In commit the clear is applied before removals and puts, so
        // edit().clear().putString("a","1") leaves only "a".
        this.clearRequested = true;
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final boolean commit() {
        ArrayList arrayList = new ArrayList();
        InMemoryPrefs inMemoryPrefs = this.owner;
        List list;
        synchronized (inMemoryPrefs) {
            if (this.clearRequested) {
                // Every cleared key is recorded so that listeners hear about it.
                arrayList.addAll(inMemoryPrefs.entries.keySet());
                inMemoryPrefs.entries.clear();
            }
            Iterator it = this.pendingRemoves.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                // Only keys that were actually present are reported as changed.
                if (inMemoryPrefs.entries.remove(str) != null) {
                    arrayList.add(str);
                }
            }
            Iterator it2 = this.pendingPuts.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry entry = (Map.Entry) it2.next();
                String str2 = (String) entry.getKey();
                Object value = entry.getValue();
                // Puts are reported even when the value is unchanged.
                inMemoryPrefs.entries.put(str2, value);
                arrayList.add(str2);
            }
            // Resetting the staged state lets the same editor be reused without replaying old
            // edits.
            this.clearRequested = false;
            this.pendingRemoves.clear();
            this.pendingPuts.clear();
            // The listeners are copied while the lock is held, so callbacks can register or
            // unregister listeners without disturbing the loop below.
            list = kotlin.collections.CollectionsKt.toList(inMemoryPrefs.listeners);
        }
        // Listeners are notified outside the lock, once per changed key.
        for (String key : (List<String>) kotlin.collections.CollectionsKt.distinct(arrayList)) {
            Iterator it3 = list.iterator();
            while (it3.hasNext()) {
                ((SharedPreferences.OnSharedPreferenceChangeListener) it3.next()).onSharedPreferenceChanged(this.owner, key);
            }
        }
        // Always reports success, because nothing in commit can fail short of an exception.
        return true;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putBoolean(String key, boolean value) {
        stage(key, Boolean.valueOf(value));
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putFloat(String key, float value) {
        stage(key, Float.valueOf(value));
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putInt(String key, int value) {
        stage(key, Integer.valueOf(value));
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putLong(String key, long value) {
        stage(key, Long.valueOf(value));
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putString(String key, String value) {
        stage(key, value);
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor putStringSet(String key, Set set) {
        // Copying the set means later changes to the caller's set do not alter the staged value.
        stage(key, set != null ? new HashSet(set) : null);
        return this;
    }

    @Override // android.content.SharedPreferences.Editor
    public final SharedPreferences.Editor remove(String key) {
        // Has the same effect as staging a null value.
        if (key != null) {
            this.pendingRemoves.add(key);
            this.pendingPuts.remove(key);
        }
        return this;
    }
}
