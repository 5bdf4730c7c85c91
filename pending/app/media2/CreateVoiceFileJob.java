package app.media2;

import android.content.Context;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;

import app.tasks.B7;

/**
 * Builds, but does not create, a uniquely named voice file path in the view dir.
 */
public final class CreateVoiceFileJob extends N2.h_2 implements T2.p_2 {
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
        return ((CreateVoiceFileJob) create((app.coroutine.dispatch.A_2) obj, (Continuation) obj2)).invokeSuspend(H2.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        M2.a_2 coroutineSingletons = M2.a_2.COROUTINE_SUSPENDED;
        B7.A0(obj);
        ConcurrentHashMap.KeySetView set = SnapCacheKt.trackedPaths;
        File viewDir = SnapCacheKt.getViewDir(this.$context);
        float[] fArr = VoiceStore.SPEEDS;
        String strSubstring = UUID.randomUUID().toString();
        B7.n(strSubstring, "toString(...)");
        // The first 8 characters are the first hex group of the UUID. For label "in" the name
        // looks like "voice-in-3f9a1c2e.bin".
        String strSubstring2 = strSubstring.substring(0, 8);
        B7.n(strSubstring2, "substring(...)");
        // The returned path is not tracked. Unless the caller tracks it, clearUntracked deletes
        // it, and so does pruneOld once it is over two minutes old.
        return new File(viewDir, "voice-" + this.$label + "-" + strSubstring2 + ".bin");
    }
}
