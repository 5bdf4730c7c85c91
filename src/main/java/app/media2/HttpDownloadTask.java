package app.media2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.coroutines.Continuation;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobKt;


/**
 * Runs an OkHttp call synchronously and streams a 200 response body into a file in 64 KiB chunks.
 * It enforces a byte cap, checks for coroutine cancellation on every chunk and reports
 * whole-number progress percentages. The status code, body presence, cap and final byte count
 * decide which DownloadResult is returned. The response, body stream and file stream are each
 * closed by nested closeFinally blocks, so a failure at any step still releases all three.
 */
public final class HttpDownloadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the CoroutineScope handed to create; invokeSuspend reads it for the per-chunk
     * cancellation check.
     */
    public Object L$0;
    public final Call $call;
    /**
     * When non-null, this replaces Content-Length for progress, and the final byte count must
     * equal it exactly.
     */
    public final Long $knownLength;
    public final File $file;
    public final long $maxBytes;
    /**
     * May be null, in which case no progress is reported.
     */
    public final OnStateChangedListener $progressListener;

    public HttpDownloadTask(Call $call, Long $knownLength, File $file, long $maxBytes, OnStateChangedListener $progressListener, Continuation $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$knownLength = $knownLength;
        this.$file = $file;
        this.$maxBytes = $maxBytes;
        this.$progressListener = $progressListener;
    }

    @Override public final Continuation create(final Object value, final Continuation completion) {
        HttpDownloadTask obj8 = new HttpDownloadTask($call, $knownLength, $file, $maxBytes, $progressListener, completion);
        // Without storing the scope here, the cast in invokeSuspend would receive null.
        obj8.L$0 = value;
        return obj8;
    }

    @Override public final Object invoke(final Object p1, final Object p2) {
        return ((HttpDownloadTask) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override public final Object invokeSuspend(Object $result) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure($result);
            CoroutineScope scope = (CoroutineScope) this.L$0;
            // execute blocks the calling thread until headers arrive; cancellation is only checked
            // inside the copy loop below.
            Response response = this.$call.execute();
            File file = this.$file;
            Throwable responseError = null;
            try {
                int code = response.code();
                // 403, 404 and 410 give GONE; any other non-200 code, such as 206 or 500, gives
                // FAILED.
                if (code != 200) {
                    // these codes mean the media is no longer available
                    if (code != 410 && code != 403 && code != 404) {
                        return DownloadResult.FAILED;
                    }
                    return DownloadResult.GONE;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    return DownloadResult.FAILED;
                }
                Long knownLength = this.$knownLength;
                Long total;
                // With no known length, Content-Length is used; OkHttp reports -1 when it is
                // unknown, and that or 0 becomes null, which turns progress off.
                if (knownLength == null) {
                    total = Long.valueOf(body.contentLength());
                    if (total.longValue() <= 0L) {
                        total = null;
                    }
                } else {
                    total = knownLength;
                }
                InputStream in = body.byteStream();
                Throwable inError = null;
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    Throwable outError = null;
                    try {
                        byte[] buffer = new byte[65536];
                        int lastPercent = -1;
                        long written = 0L;
                        while (true) {
                            // Throws CancellationException once the job is cancelled; it unwinds
                            // through every closeFinally, so the streams and response are closed.
                            JobKt.ensureActive(scope.getCoroutineContext());
                            int read = in.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            written += (long) read;
                            // The check runs before writing, so the chunk that crosses the cap is
                            // never written; the file keeps only the earlier chunks and DAMAGED is
                            // returned.
                            if (written > this.$maxBytes) {
                                return DownloadResult.DAMAGED;
                            }
                            out.write(buffer, 0, read);
                            // Without a positive total, no percentage can be computed, so
                            // reporting is skipped.
                            if (total == null || total <= 0L) {
                                continue;
                            }
                            OnStateChangedListener listener = this.$progressListener;
                            if (listener != null) {
                                // For example, 3000000 written of 4000000 gives 75. coerceIn
                                // clamps the value to 100 when more bytes arrive than announced.
                                int percent = RangesKt.coerceIn((int) (100 * written / total), 0, 100);
                                // report only when the percentage changes
                                if (percent != lastPercent) {
                                    // A listener is only called when the percentage moves, so a 64
                                    // KiB chunk on a large file often produces no call.
                                    listener.onProgress(percent, false);
                                    lastPercent = percent;
                                }
                            }
                        }
                        // Zero bytes gives FAILED, and with a known length of 1000, reading 999
                        // also gives FAILED. Without a known length, any non-zero count gives OK
                        // even if it is shorter than Content-Length.
                        return written == 0L ? DownloadResult.FAILED
                                : knownLength != null && written != knownLength.longValue() ? DownloadResult.FAILED : DownloadResult.OK;
                    } catch (Throwable t) {
                        outError = t;
                        throw t;
                    } finally {
                        // closeFinally closes the stream and, if an error is already in flight,
                        // adds a close failure to it as suppressed instead of replacing it.
                        CloseableKt.closeFinally(out, outError);
                    }
                } catch (Throwable t) {
                    inError = t;
                    throw t;
                } finally {
                    CloseableKt.closeFinally(in, inError);
                }
            } catch (Throwable t) {
                responseError = t;
                throw t;
            } finally {
                // The response is closed last, after both streams, so the body is released even
                // when reading or writing failed.
                CloseableKt.closeFinally(response, responseError);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /** Throws the given throwable without declaring it, since the suspend body declares no exceptions. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so checked exceptions pass through
        // undeclared; the method never returns, and its return type only lets callers write throw.
        throw (T) thrown;
    }
}
