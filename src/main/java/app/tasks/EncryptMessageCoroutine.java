/*
 * Produces a sealed message string inside a coroutine. The text is encrypted with key through
 * MessageLock and optionally passed through harden with the same key. It is then wrapped with the
 * attempt count and policy. The body never suspends and returns the wrapped string, or null when
 * any step throws an Exception.
 */
package app.tasks;

import com.plugin.data.MessageLock;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EncryptMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String  text;
    public final String  key;
    public final boolean hardened;
    public final int     attempts;
    public final String  policy;

    public EncryptMessageCoroutine(String text, String key, boolean hardened, int attempts, String policy, Continuation continuation) {
        super(2, continuation);
        this.text     = text;
        this.key      = key;
        this.hardened = hardened;
        this.attempts = attempts;
        this.policy   = policy;
    }

    /**
     * Copies every parameter into a new instance, so each launch runs with its own state and the
     * given continuation.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        int attempts = this.attempts;
        String policy = this.policy;
        return new EncryptMessageCoroutine(this.text, this.key, this.hardened, attempts, policy, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((EncryptMessageCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String wrapped;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // any encryption failure yields null
        try {
            MessageLock locker = MessageLock.INSTANCE;
            String encrypted = locker.encrypt(this.text, this.key);
            // hardened only adds the harden step; the attempts and policy wrapping applies in both
            // cases.
            wrapped = locker.wrapAttemptPolicy(this.hardened ? locker.harden(encrypted, this.key) : encrypted, this.attempts, this.policy);
        } catch (Exception unused) {
            // Callers must treat null as failure, because the exception itself is dropped.
            wrapped = null;
        }
        return wrapped;
    }
}
