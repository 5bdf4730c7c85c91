package app.media2;

import android.graphics.Bitmap;

public final class BitmapResult extends FragmentOperation {
   public final Bitmap bitmap;

   public BitmapResult(Bitmap bitmap) {
      this.bitmap = bitmap;
   }
}
