package app.media2;

import android.net.Uri;

public final class LoadRequest {
   public final boolean success;
   public final Uri uri;

   public LoadRequest(boolean success, Uri uri) {
      this.success = success;
      this.uri = uri;
   }
}
