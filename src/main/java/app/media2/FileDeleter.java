/*
 * Runs as a coroutine body that goes through the list of files given at construction and passes
 * each one, in list order, to SnapCacheKt.releaseFile. It returns Unit once the list is exhausted.
 * invoke uses create to make a copy tied to the supplied continuation and runs invokeSuspend on
 * it.
 */
package app.media2;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


public final class FileDeleter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List<File> $files;

    public FileDeleter(List<File> files, Continuation continuation) {
        super(2, continuation);
        this.$files = files;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FileDeleter(this.$files, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FileDeleter) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any file is touched.
        ResultKt.throwOnFailure(result);
        Iterator<File> it = this.$files.iterator();
        while (it.hasNext()) {
            File file = it.next();
            ConcurrentHashMap.KeySetView keys = SnapCacheKt.keys;
            // Nothing here catches an exception, so one thrown by releaseFile ends the loop and
            // leaves later files unprocessed.
            SnapCacheKt.releaseFile(file);
        }
        return Unit.INSTANCE;
    }
}
