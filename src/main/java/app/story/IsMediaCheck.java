/*
 * A suspend predicate over MediaResult values. It answers true when the value is a LoadedResult or
 * a FailedResult, and false for any other result.
 */
package app.story;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.media2.FailedResult;
import app.media2.LoadedResult;
import app.media2.MediaResult;
import kotlin.ResultKt;

public final class IsMediaCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;

    public IsMediaCheck(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        IsMediaCheck isMediaCheck = new IsMediaCheck(2, continuation);
        // create keeps the tested value in a new instance, and invoke builds one per call, so each
        // check has its own value.
        isMediaCheck.value = obj;
        return isMediaCheck;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((IsMediaCheck) create((MediaResult) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MediaResult mediaResult = (MediaResult) this.value;
        // This never suspends. A null value matches neither type and gives false.
        return Boolean.valueOf(mediaResult instanceof LoadedResult || mediaResult instanceof FailedResult);
    }
}
