package app.image;

import U2.ActionLambda;

import T2.ActionFunction;
import kotlin.Unit;


/**
 * Shared function object whose invoke always returns l_2.a, whatever the caller.
 */
public final class ConstantProvider extends ActionLambda implements ActionFunction {
    public static final ConstantProvider INSTANCE = new ConstantProvider(0);

    @Override
    public final Object invoke() {
        return l_2.a;
    }

    public ConstantProvider(int i) {
        super(i);
    }
}
