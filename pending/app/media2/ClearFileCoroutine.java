package app.media2;

import java.io.File;

import kotlin.coroutines.Continuation;

import app.tasks.B7;

public final class ClearFileCoroutine extends N2.h_2 implements T2.p_2 {
   public final File file;

   public ClearFileCoroutine(File file, Continuation continuation) {
      super(2, continuation);
      this.file = file;
   }

   @Override
   public final Continuation create(Object scope, Continuation continuation) {
      return new ClearFileCoroutine(this.file, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ClearFileCoroutine) this.create((app.coroutine.dispatch.A_2) scope, (Continuation) continuation))
         .invokeSuspend(H2.l_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      B7.A0(result);
      SnapCacheKt.releaseFile(this.file);
      return H2.l_2.a;
   }
}
