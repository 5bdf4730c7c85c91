package app.media2;

public final class ErrorResult extends FragmentOperation {
   public final String message;

   public ErrorResult(String message) {
      this.message = message;
   }
}
