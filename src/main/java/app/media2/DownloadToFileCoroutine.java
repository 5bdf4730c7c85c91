package app.media2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.coroutines.Continuation;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobKt;


public final class DownloadToFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object scope;
   public final Call call;
   public final long expectedSize;
   public final File target;

   public DownloadToFileCoroutine(Call call, long expectedSize, File target, Continuation continuation) {
      super(2, continuation);
      this.call = call;
      this.expectedSize = expectedSize;
      this.target = target;
   }

   @Override
   public final Continuation create(Object scope, Continuation continuation) {
      DownloadToFileCoroutine coroutine = new DownloadToFileCoroutine(this.call, this.expectedSize, this.target, continuation);
      coroutine.scope = scope;
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((DownloadToFileCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation))
         .invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
         ResultKt.throwOnFailure(result);
         CoroutineScope scope = (CoroutineScope) this.scope;
         Response response = this.call.execute();
         Throwable responseError = null;
         try {
            int code = response.code();
            if (code != 200) {
               if (code != 410 && code != 403 && code != 404) {
                  return DownloadResult.FAILED;
               }

               return DownloadResult.GONE;
            }

            ResponseBody body = response.body();
            if (body == null) {
               return DownloadResult.FAILED;
            }

            InputStream input = body.byteStream();
            Throwable inputError = null;
            try {
               FileOutputStream output = new FileOutputStream(this.target);
               Throwable outputError = null;
               try {
                  byte[] buffer = new byte[65536];
                  long total = 0L;

                  while (true) {
                     JobKt.ensureActive(scope.getCoroutineContext());
                     int read = input.read(buffer);
                     if (read < 0) {
                        break;
                     }

                     total += (long) read;
                     if (total > this.expectedSize) {
                        return DownloadResult.DAMAGED;
                     }

                     output.write(buffer, 0, read);
                  }

                  return total != this.expectedSize ? DownloadResult.FAILED : DownloadResult.OK;
               } catch (Throwable t) {
                  outputError = t;
                  throw t;
               } finally {
                  CloseableKt.closeFinally(output, outputError);
               }
            } catch (Throwable t) {
               inputError = t;
               throw t;
            } finally {
               CloseableKt.closeFinally(input, inputError);
            }
         } catch (Throwable t) {
            responseError = t;
            throw t;
         } finally {
            CloseableKt.closeFinally(response, responseError);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
