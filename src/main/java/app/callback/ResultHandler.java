/*
 * Receives an activity result and drops it. The kind is stored at construction but does not change
 * what onActivityResult does.
 */
package app.callback;

import androidx.activity.result.ActivityResultCallback;

/**
 * Activity-result callbacks that take nothing but their kind. Kind 5 is MapFragment's second
 * permission launcher and kind 6 its activity launcher: the map launches neither, and their
 * results are not used, so both kinds ignore the result.
 */
public final class ResultHandler implements ActivityResultCallback {
   public final int kind;

   public ResultHandler(int kind) {
      this.kind = kind;
   }

   @Override
   public final void onActivityResult(Object result) {
      // Nothing to do for either kind.
   }
}
