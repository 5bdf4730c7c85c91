package app.story;

import com.plugin.ui.stories.CloseFriendsFragment;

import kotlin.coroutines.Continuation;

import app.tasks.B7;

/**
 * Starts the four close-friends observers as separate launches in the given scope.
 */
public final class ObserverLaunchCoroutine extends N2.h_2 implements T2.p_2 {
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
        ObserverLaunchCoroutine observerLaunchCoroutine = (ObserverLaunchCoroutine) create((app.coroutine.dispatch.A_2) obj, (Continuation) obj2);
        H2.l_2 unit = H2.l_2.a;
        // Returns unit as soon as the launches are issued, without waiting for the observers.
        observerLaunchCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        M2.a_2 coroutineSingletons = M2.a_2.COROUTINE_SUSPENDED;
        B7.A0(obj);
        app.coroutine.dispatch.A_2 coroutineScope = (app.coroutine.dispatch.A_2) this.scope;
        CloseFriendsFragment closeFriendsFragment = this.fragment;
        E0.G_2.B(coroutineScope, null, 0, new CloseFriendsFirstObserver(closeFriendsFragment, null), 3);
        E0.G_2.B(coroutineScope, null, 0, new CloseFriendsSecondObserver(closeFriendsFragment, null), 3);
        E0.G_2.B(coroutineScope, null, 0, new CloseFriendsThirdObserver(closeFriendsFragment, null), 3);
        E0.G_2.B(coroutineScope, null, 0, new CloseFriendsFourthObserver(closeFriendsFragment, null), 3);
        return H2.l_2.a;
    }
}
