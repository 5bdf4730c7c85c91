package app.tasks;

import java.util.Iterator;
import java.util.List;

import com.bumptech.glide.d_2;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Picks the passphrase for the envelope: the current one if d_2.E accepts it, else the first
 * accepted entry in history order. The result is null when nothing matches.
 */
public final class PassphraseResolver extends SuspendLambda implements Function2 {
    public final String envelope;
    public final String passphrase;
    public final List history;

    public PassphraseResolver(String envelope, String passphrase, List history, Continuation continuation) {
        super(2, continuation);
        this.envelope = envelope;
        this.passphrase = passphrase;
        this.history = history;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PassphraseResolver(this.envelope, this.passphrase, this.history, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PassphraseResolver) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String result = null;
        // Any exception inside is swallowed and returns null. A null envelope or history fails its
        // check here and also ends as null.
        try {
            String envelopeText = this.envelope;
            String current = this.passphrase;
            List list = this.history;
            Intrinsics.checkNotNullParameter(envelopeText, "envelope");
            Intrinsics.checkNotNullParameter(list, "history");
            // Prefer the current passphrase, otherwise the first earlier one that opens the envelope
            if (current == null || d_2.E(envelopeText, current) == null) {
                // Runs only when current is null or rejected. Duplicate history entries are
                // harmless because the first hit returns.
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    String candidate = (String) it.next();
                    if (d_2.E(envelopeText, candidate) != null) {
                        return candidate;
                    }
                }
                return result;
            }
            result = current;
        } catch (Exception unused) {
        }
        return result;
    }
}
