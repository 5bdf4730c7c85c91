/*
 * Suspend block that names a fresh voice recording file, voice-<prefix>-<8 characters>.m4a, inside
 * the view directory from SnapCacheKt.getViewDir. It only builds the File object; nothing is
 * created on disk here.
 */
package app.media2;

import android.content.Context;

import java.io.File;
import java.util.UUID;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class CreateVoiceFile extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final String $prefix;

    public CreateVoiceFile(Context context, String str, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$prefix = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CreateVoiceFile(this.$context, this.$prefix, continuation);
    }

    @Override // Function2
    public final Object invokeSuspend(Object obj) {
        File file;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the block was started with a failed result; otherwise the value is ignored.
        ResultKt.throwOnFailure(obj);
        File viewDir = SnapCacheKt.getViewDir(this.$context);
        StringBuilder sb = new StringBuilder("voice-");
        sb.append(this.$prefix);
        sb.append('-');
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
        // The first 8 characters of a random UUID string are the hex digits before its first
        // hyphen, so prefix "rec" gives a name like voice-rec-3f9a0c12.m4a; an existing file with
        // the same name is not checked for.
        String shortId = uuid.substring(0, 8);
        Intrinsics.checkNotNullExpressionValue(shortId, "substring(...)");
        sb.append(shortId);
        sb.append(".m4a");
        file = new File(viewDir, sb.toString());
        return file;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a new instance through create and runs it at once, and the block never
        // suspends.
        return ((CreateVoiceFile) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
