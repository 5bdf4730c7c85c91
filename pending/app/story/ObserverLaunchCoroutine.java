/*
 * Starts four observer coroutines for one CloseFriendsFragment as children of the scope this
 * lambda is invoked with. create stores the scope on a fresh instance, and invoke builds that
 * instance and runs its body once. invokeSuspend casts the stored scope back and issues the four
 * launches. The body finishes once they are issued, while the observers keep running under the
 * scope's job.
 */
package app.story;

import com.plugin.ui.stories.CloseFriendsFragment;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;


/**
 * Starts the four close-friends observers as separate launches in the given scope.
 */
public final class ObserverLaunchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Stays null on instances made by the constructor; it holds the CoroutineScope passed to
     * create.
     */
    public Object scope;
    public final CloseFriendsFragment fragment;

    public ObserverLaunchCoroutine(CloseFriendsFragment closeFriendsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = closeFriendsFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ObserverLaunchCoroutine observerLaunchCoroutine = new ObserverLaunchCoroutine(this.fragment, continuation);
        // invokeSuspend reads scope, so only an instance made through create is usable.
        observerLaunchCoroutine.scope = obj;
        return observerLaunchCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A first argument that is not a CoroutineScope fails here with ClassCastException.
        ObserverLaunchCoroutine observerLaunchCoroutine = (ObserverLaunchCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Returns unit as soon as the launches are issued, without waiting for the observers.
        observerLaunchCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        CloseFriendsFragment closeFriendsFragment = this.fragment;
        // EmptyCoroutineContext adds nothing, so each observer runs with the scope's own
        // dispatcher and job, and CoroutineStart.DEFAULT schedules it right away. The order of
        // these calls does not fix the order the observers run in.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CloseFriendsFirstObserver(closeFriendsFragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CloseFriendsSecondObserver(closeFriendsFragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CloseFriendsThirdObserver(closeFriendsFragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CloseFriendsFourthObserver(closeFriendsFragment, null));
        return Unit.INSTANCE;
    }
}
