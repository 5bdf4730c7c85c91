/*
 * Coroutine body that decodes a bitmap from a file at a preferred width and height through
 * MediaDownloadViewModel.decodeSampledBitmap, then releases the file through
 * SnapCacheKt.releaseFile, which drops its path from the tracked set and deletes it. create builds
 * a fresh instance bound to the given continuation, and invoke creates one and runs it at once, so
 * each run starts from the captured view model, file and sizes.
 */
package app.media2;

import android.graphics.Bitmap;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


public final class DecodeThumbnailJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaDownloadViewModel this$0;
    public final File $file;
    public final int $prefW;
    public final int $prefH;

    public DecodeThumbnailJob(MediaDownloadViewModel mediaDownloadViewModel, File file, int i, int i2, Continuation continuation) {
        super(2, continuation);
        this.this$0 = mediaDownloadViewModel;
        this.$file = file;
        this.$prefW = i;
        this.$prefH = i2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DecodeThumbnailJob(this.this$0, this.$file, this.$prefW, this.$prefH, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DecodeThumbnailJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Bitmap bitmap;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            // Any Throwable from decoding, errors included, is caught, and the job then returns
            // null instead of failing.
            bitmap = MediaDownloadViewModel.decodeSampledBitmap(this.this$0, this.$file, this.$prefW, this.$prefH);
        } catch (Throwable unused) {
            ConcurrentHashMap.KeySetView set = SnapCacheKt.trackedPaths;
            SnapCacheKt.releaseFile(this.$file);
            return null;
        }
        ConcurrentHashMap.KeySetView set2 = SnapCacheKt.trackedPaths;
        // Both paths release the file, so it is gone after the decode either way, and a caller
        // that needs the file later cannot read it again.
        SnapCacheKt.releaseFile(this.$file);
        return bitmap;
    }
}
