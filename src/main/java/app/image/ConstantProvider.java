package app.image;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;


/**
 * Shared function object whose invoke always returns Unit.INSTANCE, whatever the caller.
 */
public final class ConstantProvider extends Lambda implements Function0 {
    public static final ConstantProvider INSTANCE = new ConstantProvider(0);

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    public ConstantProvider(int i) {
        super(i);
    }
}
