/*
 * Kotlin Function0 that does nothing and returns Unit.INSTANCE.
 */
package app.listeners;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UnitInvoker extends Lambda implements Function0 {
    /**
     * Shared zero-arity instance whose invoke only returns Unit.INSTANCE.
     */
    public static final UnitInvoker instance = new UnitInvoker(0);

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    /**
     * Arity is passed to Lambda; the shared instance uses 0 to match Function0.
     */
    public UnitInvoker(int arity) {
        super(arity);
    }
}
