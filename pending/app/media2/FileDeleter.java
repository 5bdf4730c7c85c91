package app.media2;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;

import app.tasks.B7;

public final class FileDeleter extends N2.h_2 implements T2.p_2 {
    public final List<File> $files;

    public FileDeleter(List<File> files, Continuation continuation) {
        super(2, continuation);
        this.$files = files;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Passes the same list reference on, so changes made to the list before the body runs are
        // seen here.
        return new FileDeleter(this.$files, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FileDeleter) create((app.coroutine.dispatch.A_2) scope, (Continuation) continuation)).invokeSuspend(H2.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        M2.a_2 suspended = M2.a_2.COROUTINE_SUSPENDED;
        B7.A0(result);
        // Files are released in list order. An empty list does nothing. An exception from
        // releaseFile stops the loop and leaves the remaining files unreleased.
        Iterator<File> it = this.$files.iterator();
        while (it.hasNext()) {
            File file = it.next();
            ConcurrentHashMap.KeySetView keys = SnapCacheKt.keys;
            SnapCacheKt.releaseFile(file);
        }
        return H2.l_2.a;
    }
}
