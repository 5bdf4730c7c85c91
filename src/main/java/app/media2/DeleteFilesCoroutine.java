package app.media2;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


public final class DeleteFilesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final File first;
   public final File second;

   public DeleteFilesCoroutine(File first, File second, Continuation continuation) {
      super(2, continuation);
      this.first = first;
      this.second = second;
   }

   @Override
   public final Continuation create(Object scope, Continuation continuation) {
      return new DeleteFilesCoroutine(this.first, this.second, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((DeleteFilesCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation))
         .invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      SnapCacheKt.releaseFile(this.first);
      SnapCacheKt.releaseFile(this.second);
      return Unit.INSTANCE;
   }
}
