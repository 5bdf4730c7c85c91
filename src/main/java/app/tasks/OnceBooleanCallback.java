/*
 * Wraps a Function1 so that only the first Boolean delivered through a shared flag reaches it.
 * invoke unboxes the argument and calls invokeOnce, which sets the guard before forwarding, so
 * every later call through the same guard is dropped.
 */
package app.tasks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class OnceBooleanCallback extends Lambda implements Function1 {
    public final int kind;

    /**
     * Held in a Ref so the flag can be shared with whoever created it. Once it is true, this
     * wrapper never calls the callback again.
     */
    public final Ref.BooleanRef guard;

    public final Function1 callback;

    // Forwards only the first result; later calls are ignored.
    public final void invokeOnce(boolean z) {
        int kind = this.kind;
        Function1 function1 = this.callback;
        Ref.BooleanRef guard = this.guard;
        switch (kind) {
            case 0:
                if (!guard.element) {
                    guard.element = true;
                    function1.invoke(Boolean.valueOf(z));
                }
                return;
            default:
                if (!guard.element) {
                    guard.element = true;
                    function1.invoke(Boolean.valueOf(z));
                }
                return;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                invokeOnce((Boolean) obj);
                return unit;
            default:
                invokeOnce((Boolean) obj);
                return unit;
        }
    }

    /**
     * The value 1 passed to super is the Lambda arity. The callback receives the value boxed as a
     * Boolean.
     */
    public OnceBooleanCallback(Ref.BooleanRef guard, Function1 function1, int i) {
        super(1);
        this.kind = i;
        this.guard = guard;
        this.callback = function1;
    }
}
