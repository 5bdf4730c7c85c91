package app.media2;

import java.io.File;

import kotlin.coroutines.Continuation;

import app.context.MediaEncryption;
import app.context.MediaKey;
import app.tasks.B7;

public final class CopyFileCoroutine extends N2.h_2 implements T2.p_2 {
   public final File source;
   public final File target;
   public final MediaKey key;
   public final d3.d0_2 job;

   public CopyFileCoroutine(File source, File target, MediaKey key, d3.d0_2 job, Continuation continuation) {
      super(2, continuation);
      this.source = source;
      this.target = target;
      this.key = key;
      this.job = job;
   }

   @Override
   public final Continuation create(Object scope, Continuation continuation) {
      return new CopyFileCoroutine(this.source, this.target, this.key, this.job, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((CopyFileCoroutine) this.create((app.coroutine.dispatch.A_2) scope, (Continuation) continuation))
         .invokeSuspend(H2.l_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      M2.a_2 suspended = M2.a_2.COROUTINE_SUSPENDED;
      B7.A0(result);
      boolean copied = false;
      try {
         MediaEncryption.decryptFile(this.source, this.target, this.key, new b0.j_2(6, this.job));
         copied = true;
      } catch (Exception e) {
      }

      return copied;
   }
}
