package app.media2;

import android.content.Context;
import android.widget.Toast;

import kotlin.coroutines.Continuation;
import androidx.fragment.app.Fragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


public final class ShowResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final CameraLauncher helper;
   public final MediaResult result;

   public ShowResultCoroutine(CameraLauncher helper, MediaResult result, Continuation continuation) {
      super(2, continuation);
      this.helper = helper;
      this.result = result;
   }

   @Override
   public final Continuation create(Object scope, Continuation continuation) {
      return new ShowResultCoroutine(this.helper, this.result, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ShowResultCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation))
         .invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      CameraLauncher launcher = this.helper;
      boolean added = launcher.fragment.isAdded();
      Fragment fragment = launcher.fragment;
      boolean visible = true;
      if (!added || fragment.getView() == null) {
         visible = false;
      }

      MediaResult mediaResult = this.result;
      if (mediaResult instanceof StateHolder) {
         if (visible) {
            MediaDraft draft = ((StateHolder) mediaResult).state;
            launcher.listener.invoke(draft);
         } else {
            SnapCacheKt.releaseFile(((StateHolder) mediaResult).state.file);
         }
      } else if (mediaResult instanceof NamedHolder) {
         Context context = fragment.getContext();
         if (context != null) {
            Toast.makeText(context, ((NamedHolder) mediaResult).name, 1).show();
         }
      }

      return Unit.INSTANCE;
   }
}
