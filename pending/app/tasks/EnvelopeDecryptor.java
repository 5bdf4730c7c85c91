/*
 * Decrypts a text envelope with a passphrase inside a coroutine body that never suspends. create
 * copies the captured envelope and passphrase into a fresh instance bound to the given
 * continuation, and invoke builds that instance and runs invokeSuspend at once. invokeSuspend
 * first passes envelopes that begin with the exact, case-sensitive prefix "PLEH." through
 * MessageLock.unharden, then has MessageLock.decrypt produce the plain text. Every failure path
 * ends in a null result rather than an exception.
 */
package app.tasks;

import com.plugin.data.MessageLock;

import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;

public final class EnvelopeDecryptor extends SuspendLambda implements Function2 {
    public final String $envelope;
    public final String $pass;

    public EnvelopeDecryptor(String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.$envelope = str;
        this.$pass = str2;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new EnvelopeDecryptor(this.$envelope, this.$pass, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        EnvelopeDecryptor envelopeDecryptor = (EnvelopeDecryptor) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        return envelopeDecryptor.invokeSuspend(unit);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any decryption starts.
        kotlin.ResultKt.throwOnFailure(obj);
        try {
            String str = this.$envelope;
            String str2 = this.$pass;
            Intrinsics.checkNotNullParameter(str, "envelope");
            Intrinsics.checkNotNullParameter(str2, "passphrase");
            // Hardened envelopes are unwrapped before decryption
            if (StringsKt.startsWith(str, "PLEH.", false)) {
                str = MessageLock.INSTANCE.unharden(str, str2);
            }
            // unharden may yield null; that case ends here with null instead of calling decrypt.
            if (str != null) {
                return MessageLock.INSTANCE.decrypt(str, str2);
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }
}
