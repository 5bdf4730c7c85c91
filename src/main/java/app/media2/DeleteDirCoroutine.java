package app.media2;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


public final class DeleteDirCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final File file;

   public DeleteDirCoroutine(File file, Continuation continuation) {
      super(2, continuation);
      this.file = file;
   }

   @Override
   public final Continuation create(Object scope, Continuation continuation) {
      return new DeleteDirCoroutine(this.file, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((DeleteDirCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation))
         .invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      SnapCacheKt.releaseFile(this.file);
      return Unit.INSTANCE;
   }
}
