package app.media2;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;


public final class ClearAllCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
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
      return ((ClearAllCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation))
         .invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      Context context = this.context;
      Intrinsics.checkNotNullExpressionValue(context, "$ctx");
      return SnapCacheKt.getViewDir(context);
   }
}
