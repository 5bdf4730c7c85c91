/*
 * Suspend block for MediaDownloadViewModel that fetches a media item with the shared OkHttp client
 * and streams the body into $tempFile. It returns null on success or a localized error string
 * otherwise. The live Call is published on the view model, the cancelled flag is polled before
 * executing and between reads, and percent progress goes to uiState. The item's cipherSize serves
 * both as a cap while reading and as the exact length required at the end.
 */
package app.media2;

import android.content.Context;

import com.plugin.data.RetrofitClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.coroutines.Continuation;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.ranges.RangesKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import com.plugin.R;

/** Downloads a media item into a file; the result is an error message, or null on success. */
public final class MediaDownloader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaItem $source;
    public final File $tempFile;
    public final MediaDownloadViewModel this$0;
    public final Context $context;

    public MediaDownloader(MediaDownloadViewModel this$0, Context context, MediaItem mediaItem, File file, Continuation completion) {
        super(2, completion);
        this.this$0 = this$0;
        this.$context = context;
        this.$source = mediaItem;
        this.$tempFile = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MediaItem mediaItem = this.$source;
        return new MediaDownloader(this.this$0, this.$context, mediaItem, this.$tempFile, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((MediaDownloader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MediaDownloadViewModel mediaDownloadViewModel = this.this$0;
        Context context = this.$context;
        MediaItem mediaItem = this.$source;
        File file = this.$tempFile;
        mediaDownloadViewModel.getClass();
        // With a cipherSize of 0, an empty body succeeds and any single byte triggers
        // err_file_large.
        long maxBytes = mediaItem.source.cipherSize;
        // The item name is concatenated into the path, and no-store asks HTTP caches not to keep
        // the response.
        Request request = new Request.Builder().url("https://www.media-host.example/api/media/" + mediaItem.name).header("Cache-Control", "no-store").get().build();
        try {
            Call call = RetrofitClient.INSTANCE.getOkHttp().newCall(request);
            // The Call is stored on the view model before the cancelled check, and the outer
            // finally clears it again on every path.
            mediaDownloadViewModel.call = call;
            if (mediaDownloadViewModel.cancelled) {
                call.cancel();
                return context.getString(R.string.err_network);
            }
            // execute blocks the calling thread until the response headers arrive, so this block
            // has to run off the Android main thread.
            Response response = call.execute();
            Throwable responseError = null;
            try {
                int code = response.code();
                if (code == 200) {
                    ResponseBody body = response.body();
                    // A 200 response with no body is reported as a network failure.
                    if (body == null) {
                        return context.getString(R.string.err_network);
                    }
                    InputStream input = body.byteStream();
                    Throwable inputError = null;
                    try {
                        // Opening the stream creates or truncates $tempFile, so a failed or
                        // cancelled attempt leaves a partial or empty file behind.
                        FileOutputStream output = new FileOutputStream(file);
                        Throwable outputError = null;
                        try {
                            byte[] buffer = new byte[65536];
                            int lastPercent = -1;
                            long total = 0;
                            while (true) {
                                // Cancellation is polled once per buffer, so it takes effect only
                                // after the current read, which may itself block, returns.
                                if (mediaDownloadViewModel.cancelled) {
                                    return context.getString(R.string.err_network);
                                }
                                int read = input.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                total += read;
                                // The count is checked before writing, so the file never holds
                                // more than cipherSize bytes.
                                if (total > maxBytes) {
                                    return context.getString(R.string.err_file_large);
                                }
                                output.write(buffer, 0, read);
                                // For a cipherSize of 200000 after 65536 bytes, this gives 6553600
                                // / 200000 = 32 percent; the multiplication is done in long, so
                                // large sizes do not overflow.
                                int percent = maxBytes > 0 ? (int) ((100 * total) / maxBytes) : 100;
                                // Updates are posted only when the whole percent changes, so a
                                // download posts at most 101 states however many reads it takes.
                                if (percent != lastPercent) {
                                    mediaDownloadViewModel.uiState.setValue(new IntResult(RangesKt.coerceIn(percent, 0, 100), false));
                                    lastPercent = percent;
                                }
                            }
                            // A body shorter than the announced size counts as a failed download
                            return total != maxBytes ? context.getString(R.string.err_network) : null;
                        } catch (Throwable th) {
                            outputError = th;
                            throw th;
                        } finally {
                            // closeFinally also runs on the early returns, closing the file first
                            // and then the body stream; a close failure is added as suppressed to
                            // any error already thrown.
                            CloseableKt.closeFinally(output, outputError);
                        }
                    } catch (Throwable th) {
                        inputError = th;
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(input, inputError);
                    }
                }
                if (code == 404 || code == 410) {
                    // 404 and 410 share one message chosen by the item's muted flag:
                    // err_media_gone when it is set, err_media_key_missing otherwise.
                    int messageId = mediaItem.muted ? R.string.err_media_gone : R.string.err_media_key_missing;
                    return context.getString(messageId);
                }
                if (code == 409) {
                    return context.getString(R.string.err_already_played);
                }
                return context.getString(R.string.err_network);
            } catch (Throwable th) {
                responseError = th;
                throw th;
            } finally {
                CloseableKt.closeFinally(response, responseError);
            }
        } catch (Exception unused) {
            // IOExceptions, including the one a cancelled call throws, become err_network; Errors
            // are not caught and propagate.
            return context.getString(R.string.err_network);
        } finally {
            // The call reference is cleared on every exit, including the early returns and thrown
            // Errors.
            this.this$0.call = null;
        }
    }
}
