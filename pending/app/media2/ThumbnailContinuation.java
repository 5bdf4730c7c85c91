/*
 * Saved locals (two ints, a context, a media item, two files, a view model), resume label and last
 * result for a suspended MediaDownloadViewModel.downloadMedia call.
 */
package app.media2;

import android.content.Context;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThumbnailContinuation extends ContinuationImpl {
    public int I$0;
    public int I$1;
    public Context L$0;
    public MediaItem L$1;
    public File L$2;
    public File L$3;
    public MediaDownloadViewModel L$4;
    public int label;
    public Object result;
    public final MediaDownloadViewModel this$0;

    public ThumbnailContinuation(MediaDownloadViewModel mediaDownloadViewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = mediaDownloadViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // On resume it stores the result, sets the sign bit of label and re-enters the static
        // downloadMedia with fixed arguments and this object as the continuation.
        return MediaDownloadViewModel.downloadMedia(this.this$0, null, null, 0, 0, this);
    }
}
