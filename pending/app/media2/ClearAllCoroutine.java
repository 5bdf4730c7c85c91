package app.media2;

import android.content.Context;

import kotlin.coroutines.Continuation;

import app.tasks.B7;

public final class ClearAllCoroutine extends N2.h_2 implements T2.p_2 {
   public final Context context;

   public ClearAllCoroutine(Context context, Continuation continuation) {
      super(2, continuation);
      this.context = context;
   }

   @Override
   public final Continuation create(Object scope, Continuation continuation) {
      return new ClearAllCoroutine(this.context, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ClearAllCoroutine) this.create((app.coroutine.dispatch.A_2) scope, (Continuation) continuation))
         .invokeSuspend(H2.l_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      B7.A0(result);
      Context context = this.context;
      B7.n(context, "$ctx");
      return SnapCacheKt.getViewDir(context);
   }
}
