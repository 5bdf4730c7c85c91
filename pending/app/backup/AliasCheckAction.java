package app.backup;

import com.plugin.data.UserDto;

import app.functions.Function1;
import app.internal.ActionLambda;
import app.runtime.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows a notice when enabling was requested but the returned user's alias is
 * not enabled.
 */
public final class AliasCheckAction extends ActionLambda implements Function1 {
    public final boolean enabled;
    public final AliasEditor host;

    public AliasCheckAction(AliasEditor hostArg, boolean z) {
        super(1);
        this.enabled = z;
        this.host = hostArg;
    }

    @Override
    public final Object invoke(Object obj) {
        UserDto u = (UserDto) obj;
        Intrinsics.checkNotNullParameter(u, "u");
        // Only an aliasEnabled value of exactly 1 counts as enabled. Nothing is shown unless
        // enabling was requested.
        if (enabled && u.getAliasEnabled() != 1) {
            host.showToast(2131886630);
        }
        return Unit.INSTANCE;
    }
}
