package app.listeners;

/**
 * Refreshes status only when the holder mode matches kind: 0 needs PLAYER, any other kind needs
 * UPLOAD.
 */
public final class StateRefreshInvoker extends U2.i_2 implements T2.a_2 {
    public final int kind;

    public final VoiceMessageHolder owner;

    public StateRefreshInvoker(VoiceMessageHolder owner, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        VoiceMessageHolder owner = this.owner;
        HolderMode state;
        switch (this.kind) {
            case 0:
                // Inner and outer switches test the same field, so both outer branches behave
                // identically.
                switch (this.kind) {
                    case 0:
                        state = owner.state;
                        if (state == HolderMode.PLAYER) {
                            owner.refreshStatus();
                        }

                        // Returns H2.l_2.a whether or not a refresh happened.
                        return H2.l_2.a;
                    default:
                        state = owner.state;
                        if (state == HolderMode.UPLOAD) {
                            owner.refreshStatus();
                        }

                        return H2.l_2.a;
                }
            default:
                switch (this.kind) {
                    case 0:
                        state = owner.state;
                        if (state == HolderMode.PLAYER) {
                            owner.refreshStatus();
                        }

                        return H2.l_2.a;
                    default:
                        state = owner.state;
                        if (state == HolderMode.UPLOAD) {
                            owner.refreshStatus();
                        }

                        return H2.l_2.a;
                }
        }
    }
}
