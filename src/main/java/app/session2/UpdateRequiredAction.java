/*
 * Zero-argument callback that passes the minimum version from an UpdateRequired connection state
 * to UpdateChecker and returns Unit.
 */
package app.session2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.update.UpdateChecker;
import kotlin.Unit;

import com.plugin.data.ConnState;

public final class UpdateRequiredAction extends Lambda implements Function0 {
    public final ConnState state;

    public UpdateRequiredAction(ConnState connState) {
        super(0);
        this.state = connState;
    }

    @Override
    public final Object invoke() {
        // The cast requires an UpdateRequired state; any other state throws ClassCastException
        // when invoked.
        UpdateChecker.INSTANCE.updateServerFloor(((ConnState.UpdateRequired) this.state).getMinVersion());
        return Unit.INSTANCE;
    }
}
