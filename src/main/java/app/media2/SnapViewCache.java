package app.media2;

import android.os.SystemClock;

import com.plugin.data.SnapMetaDto;
import com.plugin.data.TokenManager;

import java.util.AbstractMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Per-user cache of viewed view-once snaps, view counts and server keys; ensureCurrentUser empties
 * it when the signed-in user changes.
 */
public final class SnapViewCache {
    public static volatile long lastCheckMs;
    public static final SnapViewCache INSTANCE = new SnapViewCache();
    public static final ConcurrentHashMap.KeySetView viewedSnaps;

    public static final ConcurrentHashMap viewCounts;

    public static final LruStringMap serverKeys;

    public static final MutableStateFlow changeCounter;

    public static final MutableStateFlow changes;

    public static volatile int lastUserId;

    static {
        ConcurrentHashMap.KeySetView newKeySet = ConcurrentHashMap.newKeySet();
        Intrinsics.checkNotNullExpressionValue(newKeySet, "newKeySet(...)");
        viewedSnaps = newKeySet;
        viewCounts = new ConcurrentHashMap();
        serverKeys = new LruStringMap(16, 0.75f, true);
        changeCounter = StateFlowKt.MutableStateFlow(Integer.valueOf(0));
        changes = changeCounter;
        // Integer.MIN_VALUE means no user has been checked yet, which forces the first
        // ensureCurrentUser call to query.
        lastUserId = Integer.MIN_VALUE;
    }

    public static void notifyChanged() {
        MutableStateFlow mutableLiveData;
        Object value;
        // Retries until g accepts the value read in the same pass; each success raises the counter
        // by one.
        do {
            mutableLiveData = changeCounter;
            value = mutableLiveData.getValue();
        } while (!mutableLiveData.compareAndSet(value, ((Number) value).intValue() + 1));
    }

    public final void ingest(List<SnapMetaDto> list) {
        // Runs first so entries are never added to a previous user's cache.
        ensureCurrentUser();
        boolean dirty = false;
        for (SnapMetaDto msg : list) {
            // Only snap messages with a nonzero id are stored; isViewed likewise treats id 0 as
            // never viewed.
            if (Intrinsics.areEqual(msg.getMessageType(), "snap") && msg.getId() != 0L) {
                if (msg.getSnapViewed() == 1 && msg.getSnapViewOnce() != 0) {
                    Long valueOf = msg.getId();
                    if (viewedSnaps.add(valueOf)) {
                        dirty = true;
                    }
                }
                Integer count = msg.getSnapViewCount();
                if (count != null && count.intValue() >= 0) {
                    ConcurrentHashMap counts = viewCounts;
                    Integer known = (Integer) counts.get(msg.getId());
                    // only ever raise the stored count
                    if (known != null && count.intValue() <= known.intValue()) {
                        continue;
                    }
                    counts.put(msg.getId(), count);
                    dirty = true;
                }
            }
        }
        // At most one notification per batch, and none when nothing new was stored, including for
        // an empty list.
        if (dirty) {
            notifyChanged();
        }
    }

    // Clears the caches when the signed-in user changes; checked at most once per second.
    public final void ensureCurrentUser() {
        long now = SystemClock.elapsedRealtime();
        if (lastUserId != Integer.MIN_VALUE) {
            long delta = now - lastCheckMs;
            // A negative delta forces a check; e.g. with the last check at 5,000 ms, now at 5,600
            // skips and now at 6,000 rechecks.
            if (0 <= delta && delta < 1000) {
                return;
            }
        }
        lastCheckMs = now;
        int cur = TokenManager.INSTANCE.getUserId();
        if (cur == lastUserId) {
            return;
        }
        synchronized (this) {
            // Rechecked under the lock so two threads that both see the change clear only once.
            if (cur != lastUserId) {
                viewedSnaps.clear();
                viewCounts.clear();
                AbstractMap keys = serverKeys;
                synchronized (keys) {
                    keys.clear();
                }
                // Set after clearing, so a thread that reads the new id also sees the emptied
                // caches.
                lastUserId = cur;
                return;
            }
        }
    }

    public final boolean isViewed(long snapId) {
        ensureCurrentUser();
        if (snapId == 0) {
            return false;
        }
        return viewedSnaps.contains(Long.valueOf(snapId));
    }

    public final String lookup(String serverKey) {
        if (serverKey == null) {
            return null;
        }
        ensureCurrentUser();
        LruStringMap keys = serverKeys;
        String value;
        // Locked because a get on the access-ordered map reorders it.
        synchronized (keys) {
            value = (String) keys.get(serverKey);
        }
        return value;
    }

    /** MessageAdapter's name for {@link #ensureCurrentUser}. */
    public final void ensureLoaded() {
        ensureCurrentUser();
    }

    // Second names its callers use (first-commit names), session 3 tasksAL

    /** [changes] (the same flow, set after the static block). */
    public static final MutableStateFlow generationState = changeCounter;

    /** [viewedSnaps] (the same set, set after the static block). */
    public static final ConcurrentHashMap.KeySetView viewedIds = viewedSnaps;

    public static void persist() {
        notifyChanged();
    }

    // Second names its callers use (first-commit names)
    public static void bumpGeneration() {
        notifyChanged();
    }
}
