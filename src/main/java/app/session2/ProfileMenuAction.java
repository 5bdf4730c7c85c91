/*
 * Zero-argument function that calls ProfileTarget's primary for mode 0 and secondary for any other
 * mode, returning its result.
 */
package app.session2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.host.ProfileTarget;

public final class ProfileMenuAction extends Lambda implements Function0 {
    public final int mode;
    public final ProfileTarget target;

    public ProfileMenuAction(ProfileTarget profileTarget, int i) {
        // 0 is the function's arity, matching Function0.
        super(0);
        this.mode = i;
        this.target = profileTarget;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return this.target.primary();
            default:
                return this.target.secondary();
        }
    }
}
