/*
 * Checks the user the server returns against the flag captured when the action was built. The user
 * must be non-null, because checkNotNullParameter throws on null before any check runs.
 */
package app.backup;

import com.plugin.data.UserDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows a notice when enabling was requested but the returned user's alias is
 * not enabled.
 */
public final class AliasCheckAction extends Lambda implements Function1 {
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
        // Only an aliasEnabled of exactly 1 counts as on. With a request of true, 0 or any other
        // value shows the toast, and a request of false never shows one.
        if (enabled && u.getAliasEnabled() != 1) {
            host.showToast(2131886630);
        }
        return Unit.INSTANCE;
    }
}
