package app.tasks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IntFieldSetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   public final int variant;
   public final ValuePickerHost target;

   public IntFieldSetter(ValuePickerHost target, int variant) {
      super(1);
      this.variant = variant;
      this.target = target;
   }

   @Override
   public final Object invoke(Object value) {
      int variant = this.variant;
      ValuePickerHost host = this.target;
      int selected = ((Number) value).intValue();
      // Variant 0 writes firstValue and other variants write secondValue. Each field is set before
      // its change hook runs, so the hook sees the new value.
      switch (variant) {
         case 0:
            host.firstValue = selected;
            host.onFirstValueChanged();
            return kotlin.Unit.INSTANCE;
         default:
            host.secondValue = selected;
            host.onSecondValueChanged();
            return kotlin.Unit.INSTANCE;
      }
   }
}
