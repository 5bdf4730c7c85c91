/*
 * Turns the index of a row picked in a choice dialog into the value at that index, which it then
 * passes to the callback.
 */
package app.choice;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The pick of a choice dialog: gets the picked row's index and hands the value at that index to
 * the callback. kind 12: the security tab's retention pickers (values are the hours).
 */
public final class ChoiceListener extends Lambda implements Function1 {
    public final Function1 callback;
    public final int kind;
    public final List values;

    public ChoiceListener(Function1 callback, int kind, List values) {
        super(1);
        this.callback = callback;
        this.kind = kind;
        this.values = values;
    }

    @Override
    public final Object invoke(Object index) {
        int i = ((Number) index).intValue();
        // An index outside the list, such as -1 or values.size(), is ignored and the callback is
        // not called.
        if (i >= 0 && i < values.size()) {
            callback.invoke(values.get(i));
        }
        return Unit.INSTANCE;
    }
}
