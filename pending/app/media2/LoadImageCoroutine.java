package app.media2;

import android.content.Context;

import java.io.File;

import kotlin.coroutines.Continuation;

import app.media.MediaHelper;
import app.tasks.B7;

public final class LoadImageCoroutine extends N2.h_2 implements T2.p_2 {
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
      return ((LoadImageCoroutine) this.create((app.coroutine.dispatch.A_2) scope, (Continuation) continuation))
         .invokeSuspend(H2.l_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      M2.a_2 suspended = M2.a_2.COROUTINE_SUSPENDED;
      B7.A0(result);
      boolean video = this.isVideo;
      File file = this.file;
      Context app = this.app;
      LoadRequest request = this.request;

      MediaResult mediaResult;
      try {
         if (video) {
            B7.n(app, "$app");
            mediaResult = MediaHelper.importVideo(app, file, request.uri);
         } else {
            B7.n(app, "$app");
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

         B7.n(message, "getString(...)");
         mediaResult = new NamedHolder(message);
      }

      return mediaResult;
   }
}
