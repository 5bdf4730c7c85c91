/*
 * Runs as a coroutine body that adds one entry for a file and page to a list of pending records
 * kept in SharedPreferences, then calls Media2ActivityState.startDownloads(). invoke uses create
 * to build a fresh copy bound to the given continuation and runs invokeSuspend on that copy.
 * invokeSuspend parses the stored records into PendingSnap objects and removes every record for
 * the same file and page. It trims the remaining records to the newest 299 by timestamp, then adds
 * and saves a new record stamped with the current time.
 */
package app.media2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;


public final class RecentSlotSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final int $fileId;
    public final int $pageNumber;
    public final String $title;

    public RecentSlotSaver(Context context, int fileId, int pageNumber, String title, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$fileId = fileId;
        this.$pageNumber = pageNumber;
        this.$title = title;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RecentSlotSaver(this.$context, this.$fileId, this.$pageNumber, this.$title, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RecentSlotSaver) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure; on success the result value itself
        // is not used.
        ResultKt.throwOnFailure(result);
        Media2ActivityState activityState = Media2ActivityState.INSTANCE;
        Iterator it;
        Object next;
        // The read, filter and save all happen while Media2ActivityState.lock is held. Two savers
        // using this lock therefore cannot interleave and write back a list that lacks the other's
        // record.
        synchronized (Media2ActivityState.lock) {
            SharedPreferences sharedPreferences = Media2ActivityState.getPrefs(this.$context);
            // When no preferences are returned nothing is stored, yet startDownloads below still
            // runs.
            if (sharedPreferences != null) {
                Iterable pending = Media2ActivityState.getPending(sharedPreferences);
                ArrayList snaps = new ArrayList();
                for (String record : (Iterable<String>) pending) {
                    Media2ActivityState recordState = Media2ActivityState.INSTANCE;
                    // Records for which parseViewRecord returns null are left out, so they are not
                    // written back.
                    PendingSnap parsedSnap = Media2ActivityState.parseViewRecord(record);
                    if (parsedSnap != null) {
                        snaps.add(parsedSnap);
                    }
                }
                it = snaps.iterator();
                // Finds the first snap whose type and index match the file and page; next ends as
                // null when none matches.
                while (true) {
                    if (!it.hasNext()) {
                        next = null;
                        break;
                    }
                    next = it.next();
                    PendingSnap pendingSnap = (PendingSnap) next;
                    if (pendingSnap.type == this.$fileId && pendingSnap.index == this.$pageNumber) {
                        break;
                    }
                }
                PendingSnap existingSnap = (PendingSnap) next;
                // A blank title reuses the label of the record being replaced.
                String label = this.$title;
                // A null title is not equal to the empty string, so it is kept, and the
                // concatenation below writes the text null into the record.
                if (Intrinsics.areEqual(label, "") && existingSnap != null) {
                    label = existingSnap.label;
                }
                // Drops every earlier record for this file and page before adding a fresh one.
                ArrayList otherSnaps = new ArrayList();
                for (Object item : snaps) {
                    PendingSnap otherSnap = (PendingSnap) item;
                    if (otherSnap.type == this.$fileId && otherSnap.index == this.$pageNumber) {
                        continue;
                    }
                    otherSnaps.add(item);
                }
                // Sorting ascending by timestamp and taking the last 299 keeps the newest records,
                // so with the new one the set holds at most 300. For example, 350 other records
                // lose their 51 oldest.
                Iterable keptSnaps = CollectionsKt.takeLast(CollectionsKt.sortedWith(otherSnaps, (java.util.Comparator<PendingSnap>) (a, b) -> Long.compare(a.timestamp, b.timestamp)), 299);
                HashSet records = new HashSet();
                for (PendingSnap keptSnap : (Iterable<PendingSnap>) keptSnaps) {
                    // Kept records go back as their raw strings, exactly as read, and the HashSet
                    // collapses identical ones.
                    records.add(keptSnap.raw);
                }
                // The new record has the form fileId|page|milliseconds|label, e.g. 7|3|<current
                // millis>|Intro; a | inside the label is written as is.
                records.add(this.$fileId + "|" + this.$pageNumber + "|" + System.currentTimeMillis() + "|" + label);
                Media2ActivityState saveState = Media2ActivityState.INSTANCE;
                Media2ActivityState.savePending(sharedPreferences, records);
            }
        }
        Media2ActivityState downloadState = Media2ActivityState.INSTANCE;
        // Runs after the lock is released, whether or not preferences were found.
        Media2ActivityState.startDownloads();
        return Unit.INSTANCE;
    }
}
