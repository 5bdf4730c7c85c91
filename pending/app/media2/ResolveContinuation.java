package app.media2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveContinuation extends ContinuationImpl {
   public Object L$0;
   public Object L$1;
   public Object L$2;
   public Object L$3;
   public MediaSource L$4;
   public String L$5;
   public boolean Z$0;
   public int I$0;
   public Object result;
   public int label;
   public final StoryRepository this$0;

   public ResolveContinuation(StoryRepository repository, Continuation continuation) {
      super(continuation);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.downloadMedia(null, null, null, null, null, false, null, this);
   }
}
