package app.tasks;

import kotlin.coroutines.Continuation;

// Coroutine body that resets the repository's decrypt state.
public final class RefreshCoroutine extends N2.h_2 implements T2.p_2 {
    public final MessageRepository owner;

    public RefreshCoroutine(MessageRepository owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        // Each continuation gets a fresh instance bound to the same repository.
        return new RefreshCoroutine(owner, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((RefreshCoroutine) create((app.coroutine.dispatch.A_2) p1, (Continuation) p2)).invokeSuspend(H2.l_2.a);
    }

    @Override
    public Object invokeSuspend(Object value) {
        M2.a_2 suspended = M2.a_2.COROUTINE_SUSPENDED;
        app.tasks.B7.A0(value);
        // The body has no suspension point, so the reset completes within a single step.
        owner.resetDecryptState();
        return H2.l_2.a;
    }
}
