package app.media2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveContinuation extends ContinuationImpl {
   public int I$0;
   public int I$1;
   public String L$0;
   public String L$1;
   public String L$2;
   public Object result;
   public int label;
   public final StoryRepository this$0;

   public SaveContinuation(StoryRepository repository, Continuation continuation) {
      super(continuation);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.loadDecryptedMedia(0, 0, null, null, null, null, 0, this);
   }
}
