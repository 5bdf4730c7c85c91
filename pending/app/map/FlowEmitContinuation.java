/*
 * Holds the suspended state of LoginStateCollector.emit, meaning the value it resumes with and a
 * label. When the coroutine resumes, it calls emit again and passes itself as the continuation, so
 * emit can pick up from the saved label.
 */
package app.map;

import app.location.LoginStateCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuation extends ContinuationImpl {

   public final LoginStateCollector owner;

   public Object result;

   public int label;

   public FlowEmitContinuation(LoginStateCollector owner, Continuation continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return owner.emit(null, this);
   }
}
