package app.media2;

import java.io.File;

import kotlin.coroutines.Continuation;

import app.context.MediaEncryption;
import app.context.MediaKey;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class CopyFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final File source;
   public final File target;
   public final MediaKey key;
   public final Job job;

   public CopyFileCoroutine(File source, File target, MediaKey key, Job job, Continuation continuation) {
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
      return ((CopyFileCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation))
         .invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      boolean copied = false;
      try {
         MediaEncryption.decryptFile(this.source, this.target, this.key, (kotlin.jvm.functions.Function1) progress -> { if (this.job != null) kotlinx.coroutines.JobKt.ensureActive(this.job); return Unit.INSTANCE; });
         copied = true;
      } catch (Exception e) {
      }

      return copied;
   }
}
