/*
 * Records a snap as pending in SnapViewTracker's preferences, then starts the tracker. Under
 * SnapViewTracker.lock it reads the stored strings, parses them and drops any entry with the same
 * type and id. It keeps the 199 newest of the rest, adds a new "type:id:millis" string and writes
 * the set back. SnapViewTracker.start runs after the lock is released, whether or not preferences
 * were available.
 */
package app.media2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;


public final class PersistSnapEntry extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $app;
    public final int $snapType;
    public final String $snapId;

    public PersistSnapEntry(Context $app, int $snapType, String $snapId, Continuation $completion) {
        super(2, $completion);
        this.$app = $app;
        this.$snapType = $snapType;
        this.$snapId = $snapId;
    }

    @Override public final Continuation create(final Object value, final Continuation completion) {
        return new PersistSnapEntry($app, $snapType, $snapId, completion);
    }

    @Override public final Object invoke(final Object p1, final Object p2) {
        // invoke always returns Unit, whatever invokeSuspend produced.
        PersistSnapEntry task = (PersistSnapEntry) this.create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        SnapViewTracker tracker = SnapViewTracker.INSTANCE;
        Context app = $app;
        Intrinsics.checkNotNullExpressionValue(app, "$app");
        int type = $snapType;
        String id = $snapId;
        // Holding the lock across read, filter and write keeps two callers that use this lock from
        // losing each other's entries.
        synchronized (SnapViewTracker.lock) {
            SharedPreferences sharedPreferences = SnapViewTracker.getPrefs(app);
            // With no preferences nothing is stored, but the tracker is still started below.
            if (sharedPreferences != null) {
                Iterable existing = SnapViewTracker.readPending(sharedPreferences);
                ArrayList<RawMediaEntry> entries = new ArrayList<>();
                for (String p0 : (Iterable<String>) existing) {
                    SnapViewTracker tracker2 = SnapViewTracker.INSTANCE;
                    // Strings that fail to parse are not carried into the new set, so this write
                    // removes them from storage.
                    RawMediaEntry rawMediaEntry = SnapViewTracker.parseEntry(p0);
                    if (rawMediaEntry != null) {
                        entries.add(rawMediaEntry);
                    }
                }
                // drop any earlier entry for the same snap
                ArrayList<RawMediaEntry> kept = new ArrayList<>();
                for (RawMediaEntry entry : entries) {
                    // A snap is identified by type and mediaId together, so re-viewing it replaces
                    // its old timestamp instead of adding a duplicate.
                    if (entry.type == type && Intrinsics.areEqual(entry.mediaId, id)) {
                        continue;
                    }
                    kept.add(entry);
                }
                // Sorted oldest to newest and cut to the last 199, so with the new entry at most
                // 200 remain; for example, 250 kept entries lose their 51 oldest.
                Iterable limited = CollectionsKt.takeLast(CollectionsKt.sortedWith(kept, (java.util.Comparator<RawMediaEntry>) (a, b) -> Long.compare(a.timestamp, b.timestamp)), 199);
                HashSet<String> set = new HashSet<>();
                for (RawMediaEntry entry : (Iterable<RawMediaEntry>) limited) {
                    // Kept entries are written back with their original raw text, not
                    // re-serialised.
                    set.add(entry.raw);
                }
                // For type 2 and id "abc", this stores "2:abc:" followed by the current time in
                // milliseconds.
                set.add(type + ":" + id + ":" + System.currentTimeMillis());
                SnapViewTracker tracker3 = SnapViewTracker.INSTANCE;
                SnapViewTracker.writePending(sharedPreferences, set);
            }
        }
        SnapViewTracker tracker4 = SnapViewTracker.INSTANCE;
        Context app2 = $app;
        Intrinsics.checkNotNullExpressionValue(app2, "$app");
        // Starting happens outside the lock, after the write has finished.
        SnapViewTracker.start(app2);
        return Unit.INSTANCE;
    }
}
