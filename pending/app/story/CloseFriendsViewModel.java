package app.story;

import java.util.LinkedHashSet;

/**
 * Each ...Flow field is the same object as its state field, so readers and writers share one
 * instance.
 */
public final class CloseFriendsViewModel extends androidx.lifecycle.j0_2 {
    public final g3.E_2 audience = g3.A_2.b(ResetState.INSTANCE);
    public final g3.E_2 audienceFlow = this.audience;
    public final g3.E_2 busyState = g3.A_2.b(Boolean.FALSE);
    public final g3.E_2 busyFlow = this.busyState;
    public final g3.E_2 countState = g3.A_2.b(0);
    public final g3.E_2 countFlow = this.countState;
    public final g3.E_2 errorState = g3.A_2.b(null);
    public final g3.E_2 errorFlow = this.errorState;
    public boolean initialized;
    public boolean refreshing;
    /**
     * LinkedHashSet keeps the selection in insertion order and drops duplicates.
     */
    public final LinkedHashSet selected = new LinkedHashSet();

    /**
     * The audience goes back to ResetState before the selection sync is launched, so collectors
     * see the reset first.
     */
    public final void resetAudience() {
        ResetState resetState = ResetState.INSTANCE;
        this.audience.h(resetState);
        E0.G_2.B(U2.h_2.q(this), null, 0, new SyncAudienceSelection(this, null), 3);
    }
}
