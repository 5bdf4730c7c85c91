/*
 * Empties both cached states in UserRepository by setting userState and mapMeState to null. The
 * Context argument must be non-null but is otherwise unused.
 */
package app.backup;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ClearCacheAction extends Lambda implements Function1 {

    /**
     * A shared single instance; the 1 is the function's arity.
     */
    public static final ClearCacheAction INSTANCE = new ClearCacheAction(1);

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((Context) obj, "<anonymous parameter 0>");
        UserRepository.userState.setValue(null);
        UserRepository.mapMeState.setValue(null);
        return Unit.INSTANCE;
    }

    public ClearCacheAction(int i) {
        super(i);
    }
}
