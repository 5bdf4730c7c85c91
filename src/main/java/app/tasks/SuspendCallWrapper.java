/*
 * Coroutine body that runs a plain Function0 and returns its result as the coroutine's result.
 * This lets a synchronous call be passed where a suspend lambda taking a scope is expected. Each
 * invoke builds a fresh instance through create and runs invokeSuspend on it immediately.
 */
package app.tasks;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SuspendCallWrapper extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final kotlin.jvm.functions.Function0 block;

   public SuspendCallWrapper(kotlin.jvm.functions.Function0 block, Continuation continuation) {
      super(2, continuation);
      this.block = block;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // The value argument is ignored; every copy shares the same block.
      return new SuspendCallWrapper(this.block, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((SuspendCallWrapper) this.create((kotlinx.coroutines.CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      // If the resumption result carries a failure, it is rethrown here and block never runs.
      kotlin.ResultKt.throwOnFailure(result);
      // The body never suspends; block's return value becomes the coroutine result.
      return this.block.invoke();
   }
}
