package app.tasks;

import H2.Unit;
import T2.Function1;
import U2.Lambda;
import U2.ObjectRef;

/**
 * Writes each picked string into selection, replacing the previous one. The variant is stored but
 * not read in this class.
 */
public final class SetStringCallback extends Lambda implements Function1 {
    public final int variant;
    public final ObjectRef selection;

    public SetStringCallback(int variant, final ObjectRef selection) {
        super(1);
        this.variant = variant;
        this.selection = selection;
    }

    @Override
    public final Object invoke(final Object it) {
        this.selection.element = (String) it;
        return Unit.INSTANCE;
    }

}
