/*
 * Suspend block that decrypts $input into $output with MediaEncryption.decryptFile, passing
 * $media.file as the third argument and no callback, and reports success as a Boolean.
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
import kotlin.ResultKt;

public final class FileCopyJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File $input;
    public final AudioMedia $media;
    public final File $output;

    public FileCopyJob(File file, File file2, AudioMedia audioMedia, Continuation continuation) {
        super(2, continuation);
        this.$input = file;
        this.$output = file2;
        this.$media = audioMedia;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create carries over both files and the media item; the scope argument is ignored.
        return new FileCopyJob(this.$input, this.$output, this.$media, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((FileCopyJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Any Exception from decryptFile becomes FALSE and its cause is dropped, while Errors
        // still propagate. Neither file is deleted here, unlike FileCopyWithCleanup, which
        // releases its input.
        try {
            MediaEncryption.decryptFile(this.$input, this.$output, this.$media.file, null);
            return Boolean.TRUE;
        } catch (Exception unused) {
            return Boolean.FALSE;
        }
    }
}
