package app.media2;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;

import app.tasks.B7;

/**
 * Coroutine block that untracks this file and deletes it. It never suspends and always returns the
 * unit value.
 */
public final class DeleteOutputFile extends N2.h_2 implements T2.p_2 {
    public final File file;

    public DeleteOutputFile(File file, Continuation continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance carrying the same file.
        return new DeleteOutputFile(this.file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteOutputFile) create((app.coroutine.dispatch.A_2) obj, (Continuation) obj2)).invokeSuspend(H2.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        M2.a_2 coroutineSingletons = M2.a_2.COROUTINE_SUSPENDED;
        B7.A0(obj);
        ConcurrentHashMap.KeySetView set = SnapCacheKt.trackedPaths;
        // Removes the path from trackedPaths before deleting; a null file is ignored.
        SnapCacheKt.releaseFile(this.file);
        return H2.l_2.a;
    }
}
