package app.media2;

import java.io.File;

import kotlin.coroutines.Continuation;

import app.tasks.B7;

public final class DeleteFilesCoroutine extends N2.h_2 implements T2.p_2 {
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
      return ((DeleteFilesCoroutine) this.create((app.coroutine.dispatch.A_2) scope, (Continuation) continuation))
         .invokeSuspend(H2.l_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      B7.A0(result);
      SnapCacheKt.releaseFile(this.first);
      SnapCacheKt.releaseFile(this.second);
      return H2.l_2.a;
   }
}
