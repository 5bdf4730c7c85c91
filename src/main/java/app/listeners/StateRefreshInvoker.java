/*
 * Zero-argument Kotlin function that refreshes a VoiceMessageHolder's status only when the
 * holder's state matches kind: kind 0 refreshes in PLAYER state and any other kind refreshes in
 * UPLOAD state. The outer and inner switches test the same value, so both outer branches behave
 * the same and the outer default's kind-0 case is never reached.
 */
package app.listeners;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StateRefreshInvoker extends Lambda implements Function0 {
    public final int kind;

    public final VoiceMessageHolder owner;

    public StateRefreshInvoker(VoiceMessageHolder owner, int kind) {
        // Arity 0 matches Function0.
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        VoiceMessageHolder owner = this.owner;
        VoiceMessageState state;
        switch (this.kind) {
            case 0:
                switch (this.kind) {
                    case 0:
                        state = owner.state;
                        if (state == VoiceMessageState.PLAYER) {
                            owner.refreshStatus();
                        }

                        // Returns Unit.INSTANCE whether or not a refresh happened.
                        return Unit.INSTANCE;
                    default:
                        state = owner.state;
                        // Reached for every nonzero kind, which refreshes only during UPLOAD.
                        if (state == VoiceMessageState.UPLOAD) {
                            owner.refreshStatus();
                        }

                        return Unit.INSTANCE;
                }
            default:
                switch (this.kind) {
                    case 0:
                        state = owner.state;
                        if (state == VoiceMessageState.PLAYER) {
                            owner.refreshStatus();
                        }

                        return Unit.INSTANCE;
                    default:
                        state = owner.state;
                        if (state == VoiceMessageState.UPLOAD) {
                            owner.refreshStatus();
                        }

                        return Unit.INSTANCE;
                }
        }
    }
}
