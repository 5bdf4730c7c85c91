package app.media2;

import android.content.Context;
import android.widget.Toast;

import kotlin.coroutines.Continuation;

import app.tasks.B7;

public final class ShowResultCoroutine extends N2.h_2 implements T2.p_2 {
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
      return ((ShowResultCoroutine) this.create((app.coroutine.dispatch.A_2) scope, (Continuation) continuation))
         .invokeSuspend(H2.l_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      M2.a_2 suspended = M2.a_2.COROUTINE_SUSPENDED;
      B7.A0(result);
      CameraLauncher launcher = this.helper;
      boolean added = launcher.fragment.t();
      b0.z_2 fragment = launcher.fragment;
      boolean visible = true;
      if (!added || fragment.J == null) {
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
         Context context = fragment.k();
         if (context != null) {
            Toast.makeText(context, ((NamedHolder) mediaResult).name, 1).show();
         }
      }

      return H2.l_2.a;
   }
}
