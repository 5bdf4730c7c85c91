package app.tasks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The action a BooleanCallback runs when its confirmation answers true. */
public interface ConfirmAction extends Function0<Unit> {
}
