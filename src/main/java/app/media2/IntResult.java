package app.media2;

public final class IntResult extends FragmentOperation {
   public final int code;
   public final boolean flag;

   public IntResult(int code, boolean flag) {
      this.code = code;
      this.flag = flag;
   }
}
