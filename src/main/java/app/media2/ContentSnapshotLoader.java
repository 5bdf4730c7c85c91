/*
 * Copies a content URI into a tracked cache file, capped by size, then checks it as a video or
 * compresses it as an image, returning an ErrorState. The MIME type from the content resolver
 * decides which path is taken and which limit applies. The cache copy is released on every path
 * except one kind of video result, and also when anything throws.
 */
package app.media2;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;


public final class ContentSnapshotLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final Uri $uri;

    public ContentSnapshotLoader(Context $context, Uri $uri, Continuation $completion) {
        super(2, $completion);
        this.$context = $context;
        this.$uri = $uri;
    }

    /**
     * The scope value is ignored because the body never uses it; only the captured context and uri
     * are copied.
     */
    @Override public final Continuation create(final Object value, final Continuation completion) {
        return new ContentSnapshotLoader($context, $uri, completion);
    }

    @Override public final Object invoke(final Object p1, final Object p2) {
        // Each invocation builds a fresh instance through create and runs the body once with Unit.
        return ((ContentSnapshotLoader) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override public final Object invokeSuspend(Object $result) {
        Uri uri = $uri;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows at once if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure($result);
        Context app = $context.getApplicationContext();
        String mime = null;
        String type = null;
        try {
            // A null return and an exception both leave mime null, so the source is handled as an
            // image.
            type = app.getContentResolver().getType(uri);
        } catch (Exception e) {
            // an unreadable type is treated as unknown
        }
        if (type != null) {
            // Locale.ROOT keeps lowercasing independent of the device locale, so "Video/MP4" still
            // matches the prefix check below.
            mime = type.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(mime, "toLowerCase(...)");
        }
        boolean keepSnap = false;
        // For example, "video/mp4" takes the video path with an "mp4" file; a null mime or
        // "image/png" takes the image path.
        boolean isVideo = mime != null && StringsKt.startsWith(mime, "video/", false);
        ConcurrentHashMap.KeySetView trackedPaths = SnapCacheKt.trackedPaths;
        Intrinsics.checkNotNull(app);
        File snap = SnapCacheKt.newSnapFile(app, isVideo ? "mp4" : "src");
        // The file is registered before copying so both release calls below act on a tracked file.
        SnapCacheKt.trackFile(snap);
        // 190 MiB for videos, 64 MiB for everything else
        long maxBytes = isVideo ? 199229440L : 67108864L;
        ErrorState sendResult;
        try {
            StoryUploader uploader = StoryUploader.INSTANCE;
            // copying one byte past the limit is enough to detect an oversized source
            long total = StoryUploader.copyStream(app, uri, snap, 1L + maxBytes);
            // Negative counts map to FILE_GONE and zero bytes to BAD_FILE. A count above the limit
            // maps to TOO_BIG: for an image, 67108865 is TOO_BIG, while exactly 67108864 goes on
            // to compression.
            if (total < 0L) {
                sendResult = new CodeWrapper(ErrorCode.FILE_GONE);
            } else if (total == 0L) {
                sendResult = new CodeWrapper(ErrorCode.BAD_FILE);
            } else if (total > maxBytes) {
                sendResult = new CodeWrapper(ErrorCode.TOO_BIG);
            } else if (isVideo) {
                sendResult = StoryUploader.probeVideo(snap, mime);
                // keepSnap is true only when probeVideo returns an ErrorWrapper; every other video
                // result and every image result releases the copy below.
                keepSnap = sendResult instanceof ErrorWrapper;
            } else {
                sendResult = StoryUploader.compressImage(app, snap);
            }
        } catch (Throwable e) {
            ConcurrentHashMap.KeySetView paths = SnapCacheKt.trackedPaths;
            // Any throwable, including cancellation, releases the copy before it is rethrown.
            SnapCacheKt.releaseFile(snap);
            throw e;
        }
        // the copy is only kept when a video probe produced a usable result
        if (!keepSnap) {
            SnapCacheKt.releaseFile(snap);
        }
        return sendResult;
    }
}
