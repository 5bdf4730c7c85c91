package app.media2;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;


public final class FileResult extends FragmentOperation {
   public final File file;

   public FileResult(File file) {
      Intrinsics.checkNotNullParameter(file, "file");
      this.file = file;
   }
}
