/*
 * Coroutine body that only builds a path for a new voice file in the snap view cache and returns
 * it as a File. Nothing is written to disk, and the path is not added to the tracked set, so until
 * a caller tracks it, clearUntracked deletes such a file at once and pruneOld does so once it is
 * more than two minutes old.
 */
package app.media2;

import android.content.Context;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;


public final class CreateVoiceFileJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final String $label;

    public CreateVoiceFileJob(Context context, String str, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$label = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CreateVoiceFileJob(this.$context, this.$label, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CreateVoiceFileJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ConcurrentHashMap.KeySetView set = SnapCacheKt.trackedPaths;
        File viewDir = SnapCacheKt.getViewDir(this.$context);
        float[] fArr = VoicePlayer.SPEEDS;
        String strSubstring = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(strSubstring, "toString(...)");
        // Keeps the first 8 characters of a random UUID, all hex digits, which gives 32 random
        // bits per name. For example, label in with UUID 3f2a9c1e-... yields
        // voice-in-3f2a9c1e.bin.
        String strSubstring2 = strSubstring.substring(0, 8);
        Intrinsics.checkNotNullExpressionValue(strSubstring2, "substring(...)");
        return new File(viewDir, "voice-" + this.$label + "-" + strSubstring2 + ".bin");
    }
}
