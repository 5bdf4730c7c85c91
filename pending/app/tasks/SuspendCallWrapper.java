package app.tasks;

import kotlin.coroutines.Continuation;

public final class SuspendCallWrapper extends N2.h_2 implements T2.p_2 {
   public final T2.a_2 block;

   public SuspendCallWrapper(T2.a_2 block, Continuation continuation) {
      super(2, continuation);
      this.block = block;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new SuspendCallWrapper(this.block, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Each invoke builds a fresh wrapper bound to the given continuation and runs it at once.
      return ((SuspendCallWrapper) this.create((app.coroutine.dispatch.A_2) scope, (Continuation) continuation)).invokeSuspend(H2.l_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      M2.a_2 suspended = M2.a_2.COROUTINE_SUSPENDED;
      B7.A0(result);
      // There is no suspension point. block runs once per resume, and its result is returned
      // directly.
      return this.block.invoke();
   }
}
