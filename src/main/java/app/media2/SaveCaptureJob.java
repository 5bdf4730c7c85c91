/*
 * Coroutine body that runs processFileJob once with the captured flag, context, file, request and
 * launcher, and finishes when that call does. It follows the suspend-lambda protocol: create binds
 * a fresh copy to a continuation, invoke starts it, and invokeSuspend is re-entered on resume,
 * with label recording how far it got.
 */
package app.media2;

import android.content.Context;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Turns a finished camera capture into a snap draft: the coroutine that CameraLauncher launches
 * for processFileJob (ProcessFileJob.kt), which imports the pending file off the main thread and
 * hands the result to the launcher on the main thread.
 */
public final class SaveCaptureJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final boolean isVideo;
   public final Context app;
   public final File file;
   public final LoadRequest request;
   public final CameraLauncher helper;
   /**
    * 0 before the call to processFileJob and 1 after it; any other value is rejected.
    */
   public int label;

   public SaveCaptureJob(boolean isVideo, Context app, File file, LoadRequest request, CameraLauncher helper, Continuation continuation) {
      super(2, continuation);
      this.isVideo = isVideo;
      this.app = app;
      this.file = file;
      this.request = request;
      this.helper = helper;
   }

   @Override
   public final Continuation create(Object scope, Continuation continuation) {
      // A new instance for each start, so each run begins with label 0 and shares no progress with
      // other runs.
      return new SaveCaptureJob(this.isVideo, this.app, this.file, this.request, this.helper, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((SaveCaptureJob) this.create((CoroutineScope) scope, (Continuation) continuation))
         .invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      if (this.label == 0) {
         ResultKt.throwOnFailure(result);
         // Set before the call so that, if processFileJob suspends, the resume enters the label 1
         // branch instead of starting over.
         this.label = 1;
         if (ProcessFileJobKt.processFileJob(this.isVideo, this.app, this.file, this.request, this.helper, this) == suspended) {
            return suspended;
         }
      } else if (this.label == 1) {
         // On resume, result carries processFileJob's outcome; a failure is rethrown here and ends
         // the coroutine with it.
         ResultKt.throwOnFailure(result);
      } else {
         throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
      }
      return Unit.INSTANCE;
   }
}
