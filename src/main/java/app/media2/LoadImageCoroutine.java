package app.media2;

import android.content.Context;

import java.io.File;

import kotlin.coroutines.Continuation;

import app.media.MediaHelper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class LoadImageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final boolean isVideo;
   public final Context app;
   public final File file;
   public final LoadRequest request;

   public LoadImageCoroutine(boolean isVideo, Context app, File file, LoadRequest request, Continuation continuation) {
      super(2, continuation);
      this.isVideo = isVideo;
      this.app = app;
      this.file = file;
      this.request = request;
   }

   @Override
   public final Continuation create(Object scope, Continuation continuation) {
      return new LoadImageCoroutine(this.isVideo, this.app, this.file, this.request, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((LoadImageCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation))
         .invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      boolean video = this.isVideo;
      File file = this.file;
      Context app = this.app;
      LoadRequest request = this.request;

      MediaResult mediaResult;
      try {
         if (video) {
            Intrinsics.checkNotNullExpressionValue(app, "$app");
            mediaResult = MediaHelper.importVideo(app, file, request.uri);
         } else {
            Intrinsics.checkNotNullExpressionValue(app, "$app");
            mediaResult = MediaHelper.importPhoto(app, file, request.uri);
         }
      } catch (Throwable t) {
         file.delete();
         String message;
         if (video) {
            message = app.getString(2131886935);
         } else {
            message = app.getString(2131886934);
         }

         Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
         mediaResult = new NamedHolder(message);
      }

      return mediaResult;
   }
}
