package app.media2;

import java.io.File;

import app.tasks.B7;

public final class FileResult extends FragmentOperation {
   public final File file;

   public FileResult(File file) {
      B7.o(file, "file");
      this.file = file;
   }
}
