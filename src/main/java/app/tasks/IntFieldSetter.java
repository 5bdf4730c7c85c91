/*
 * Callback that stores a numeric value on a LocationShareSheet. Variant 0 writes peekHeight and
 * then calls onFirstValueChanged; any other variant writes maxHeight and then calls
 * onSecondValueChanged.
 */
package app.tasks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IntFieldSetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   public final int variant;
   public final LocationShareSheet target;

   public IntFieldSetter(LocationShareSheet target, int variant) {
      super(1);
      this.variant = variant;
      this.target = target;
   }

   @Override
   public final Object invoke(Object value) {
      int variant = this.variant;
      LocationShareSheet host = this.target;
      // A value that is not a Number throws ClassCastException, and intValue truncates fractional
      // values.
      int selected = ((Number) value).intValue();
      switch (variant) {
         case 0:
            // The field is written before the hook runs, so the hook sees the new value.
            host.peekHeight = selected;
            host.onFirstValueChanged();
            return kotlin.Unit.INSTANCE;
         default:
            host.maxHeight = selected;
            host.onSecondValueChanged();
            return kotlin.Unit.INSTANCE;
      }
   }
}
