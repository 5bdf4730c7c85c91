package app.tasks;

// Runs the given action when the callback receives true.
public final class BooleanCallback extends U2.i_2 implements T2.l_2 {

    public final int kind;
    public final T2.a_2 action;

    public BooleanCallback(int kind, ConfirmAction action) {
        super(1);
        this.kind = kind;
        this.action = action;
    }

    /**
     * Both kinds behave the same. arg must be a Boolean. False does nothing, and the result is
     * always unit.
     */
    @Override
    public final Object invoke(Object arg) {
        H2.l_2 unit = H2.l_2.a;
        switch (kind) {
            case 0:
                if (((Boolean) arg).booleanValue()) action.invoke();
                return unit;

            default:
                if (((Boolean) arg).booleanValue()) action.invoke();
                return unit;
        }
    }
}
