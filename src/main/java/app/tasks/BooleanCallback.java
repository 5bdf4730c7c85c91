/*
 * Adapts a ConfirmAction to a one-argument Kotlin function that always returns Unit; whatever the
 * kind, the action runs only for a true argument.
 */
package app.tasks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Runs the given action when the callback receives true.
public final class BooleanCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final int kind;
    public final kotlin.jvm.functions.Function0 action;

    public BooleanCallback(int kind, ConfirmAction action) {
        super(1);
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(Object arg) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (kind) {
            case 0:
                // The argument is unboxed, so a null argument throws NullPointerException and a
                // non-Boolean one throws ClassCastException.
                if (((Boolean) arg).booleanValue()) action.invoke();
                return unit;

            default:
                if (((Boolean) arg).booleanValue()) action.invoke();
                return unit;
        }
    }
}
