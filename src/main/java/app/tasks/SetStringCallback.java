/*
 * A one-argument callback that stores the received value, cast to String, into a shared ObjectRef.
 * A non-String argument throws ClassCastException, and null is stored as null.
 */
package app.tasks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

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
