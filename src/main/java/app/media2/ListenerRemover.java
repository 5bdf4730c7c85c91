/*
 * Closing unregisters a change listener: mode 0 removes it from VoicePlayer.listeners and any
 * other mode from VoiceSender.listeners, so holders can end a subscription with close or
 * try-with-resources.
 */
package app.media2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.listeners.StateRefreshInvoker;

public final class ListenerRemover implements AutoCloseable {
    public final int mode;
    public final Function0 listener;

    public ListenerRemover(int mode, StateRefreshInvoker stateRefreshInvoker) {
        this.mode = mode;
        this.listener = stateRefreshInvoker;
    }

    @Override
    public final void close() {
        int mode = this.mode;
        Function0 function = this.listener;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(function, "$l");
                VoicePlayer.listeners.remove(function);
                return;
            default:
                VoiceSender voiceSender = VoiceSender.INSTANCE;
                Intrinsics.checkNotNullParameter(function, "$l");
                VoiceSender.listeners.remove(function);
                return;
        }
    }
}
