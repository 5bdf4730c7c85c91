/*
 * Suspend block for MediaDownloadViewModel that decrypts the downloaded $input into $output with
 * MediaEncryption.decryptFile, passing $request.source as the third argument. It returns TRUE on
 * success and FALSE when decryption throws an Exception, then releases $input through
 * SnapCacheKt.releaseFile in every case.
 */
package app.media2;

import java.io.File;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.context.MediaEncryption;
import app.lifecycle.ContextCallback;
import kotlin.ResultKt;

public final class FileCopyWithCleanup extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File $input;
    public final File $output;
    public final MediaItem $request;
    public final MediaDownloadViewModel this$0;

    public FileCopyWithCleanup(File file, File file2, MediaItem mediaItem, MediaDownloadViewModel mediaDownloadViewModel, Continuation continuation) {
        super(2, continuation);
        this.$input = file;
        this.$output = file2;
        this.$request = mediaItem;
        this.this$0 = mediaDownloadViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        File file = this.$input;
        // The new instance shares the same files, request and view model; the scope argument is
        // dropped.
        return new FileCopyWithCleanup(file, this.$output, this.$request, this.this$0, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((FileCopyWithCleanup) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            // Unlike FileCopyJob, a ContextCallback built with code 5 and the view model is passed
            // as decryptFile's fourth argument.
            MediaEncryption.decryptFile(this.$input, this.$output, this.$request.source, new ContextCallback(5, this.this$0));
            return Boolean.TRUE;
        } catch (Exception unused) {
            return Boolean.FALSE;
        } finally {
            // Runs after TRUE, after FALSE and when an Error is thrown, so $input is released
            // whatever happens; an exception from releaseFile would replace the Boolean result.
            SnapCacheKt.releaseFile(this.$input);
        }
    }
}
