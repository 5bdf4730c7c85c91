/*
 * Makes sure a passphrase dialog's answer reaches the callback at most once. handled is a shared
 * boolean reference; once it is set, every later call returns Unit and does nothing.
 */
package app.tasks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * The answer of one passphrase dialog of the group chat (kind 0 the group key, 1 the personal
 * lock). Save, cancel and dismiss all report through it; only the first answer reaches the
 * callback, so dismissing after a save does not report false as well.
 */
public final class KeyAnswerCallback extends Lambda implements Function1 {
    public final Ref.BooleanRef handled;
    public final Function1 callback;
    public final int kind;

    public KeyAnswerCallback(Ref.BooleanRef handled, Function1 callback, int kind) {
        super(1);
        this.handled = handled;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object answer) {
        if (!this.handled.element) {
            // Set before invoking, so a dismiss fired from inside the callback is already ignored.
            this.handled.element = true;
            this.callback.invoke(answer);
        }
        return Unit.INSTANCE;
    }
}
