package app.listeners;

public final class UnitInvoker extends U2.i_2 implements T2.a_2 {
    /**
     * Shared zero-arity instance whose invoke only returns H2.l_2.a.
     */
    public static final UnitInvoker instance = new UnitInvoker(0);

    @Override
    public final Object invoke() {
        return H2.l_2.a;
    }

    public UnitInvoker(int arity) {
        super(arity);
    }
}
