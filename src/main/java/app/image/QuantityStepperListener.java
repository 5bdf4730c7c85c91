/*
 * Click handler for the minus and plus buttons of a quantity stepper. Both buttons share one
 * counter, one value TextView and the two button refs. Mode 0 lowers the counter only while it is
 * above 1, and any other mode raises it only while it is below 10, so a counter that starts in
 * 1..10 stays there. After each change, NotificationHelper.updateQuantityViews redraws the number
 * and enables or disables each button. A click at either limit changes nothing and redraws
 * nothing.
 */
package app.image;

import kotlin.jvm.internal.Ref;

import android.view.View;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;


public final class QuantityStepperListener implements View.OnClickListener {
    public final int mode;
    public final Ref.IntRef counter;
    public final TextView valueText;
    /**
     * The button refs may be filled after the listener is built, but they must be set before the
     * first click, or updateQuantityViews throws.
     */
    public final Ref.ObjectRef btnMinus;
    public final Ref.ObjectRef btnPlus;

    public QuantityStepperListener(Ref.IntRef intRef, TextView textView, Ref.ObjectRef dialogHolder, Ref.ObjectRef dialogHolder2, int i) {
        this.mode = i;
        this.counter = intRef;
        this.valueText = textView;
        this.btnMinus = dialogHolder;
        this.btnPlus = dialogHolder2;
    }

    @Override
    public final void onClick(View v) {
        int i = this.mode;
        // btnPlus and btnMinus are read into crossed local names but passed back in
        // minus-then-plus order, which is the order updateQuantityViews expects.
        Ref.ObjectRef dialogHolder = this.btnPlus;
        Ref.ObjectRef dialogHolder2 = this.btnMinus;
        TextView textView = this.valueText;
        Ref.IntRef intRef = this.counter;
        // mode 0 decrements, any other mode increments
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(intRef, "$value");
                Intrinsics.checkNotNullParameter(textView, "$valueText");
                Intrinsics.checkNotNullParameter(dialogHolder2, "$btnMinus");
                Intrinsics.checkNotNullParameter(dialogHolder, "$btnPlus");
                // At 1, a minus click changes nothing.
                if (intRef.element > 1) {
                    intRef.element--;
                    NotificationHelper.updateQuantityViews(textView, intRef, dialogHolder2, dialogHolder);
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(intRef, "$value");
                Intrinsics.checkNotNullParameter(textView, "$valueText");
                Intrinsics.checkNotNullParameter(dialogHolder2, "$btnMinus");
                Intrinsics.checkNotNullParameter(dialogHolder, "$btnPlus");
                // At 10, a plus click changes nothing.
                if (intRef.element < 10) {
                    intRef.element++;
                    NotificationHelper.updateQuantityViews(textView, intRef, dialogHolder2, dialogHolder);
                }
                break;
        }
    }
}
