/*
 * Runs one device-key registration as a resumable coroutine. label records whether the call has
 * been made, so a resumed run goes straight to reading its result. The outcome sets
 * SessionRefresher.useLongInterval, and the run then frees SessionRefresher.refreshing so the next
 * refresh can start.
 */
package app.session;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.context.DeviceKeyStore;
import app.context.SuccessState;

/**
 * The refresh SessionRefresher starts for a signed-in user: makes sure this device's key is
 * published (DeviceKeyStore.registerDevice). Once the server holds it, the next refresh waits the
 * long interval. SessionRefresher.refreshing is released at the end, whatever the outcome.
 */
public final class UnreadStateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int userId;
    public int label;

    public UnreadStateUpdater(int userId, Continuation continuation) {
        super(2, continuation);
        this.userId = userId;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        // Each start gets a fresh object with label 0, so one run's progress never carries into
        // another.
        return new UnreadStateUpdater(userId, completion);
    }

    @Override
    public Object invoke(Object v1, Object v2) {
        return ((UnreadStateUpdater) create(v1, (Continuation) v2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        try {
            if (label == 0) {
                ResultKt.throwOnFailure(result);
                // label moves to 1 before the call, so when registerDevice suspends and later
                // resumes, the else branch runs and rethrows any failure it carried.
                label = 1;
                result = DeviceKeyStore.INSTANCE.registerDevice(false, this);
                if (result == suspended) {
                    return suspended;
                }
            } else {
                ResultKt.throwOnFailure(result);
            }
            // A result for a user who has since signed out or switched is not kept.
            if (SessionRefresher.lastUserId == userId) {
                // Example: with lastUserId 7 and userId 7, a SuccessState turns on the long
                // interval; with lastUserId 9 the flag is left untouched.
                SessionRefresher.useLongInterval = result instanceof SuccessState;
            }
        } catch (Exception e) {
            // A CancellationException is an Exception too, so a cancelled run also lands here and
            // falls back to the short interval.
            SessionRefresher.useLongInterval = false;
        }
        SessionRefresher.refreshing.set(false);
        return Unit.INSTANCE;
    }
}
