/*
 * A callback with no effect: invoke returns Unit and reads or writes no state, so the one shared
 * INSTANCE serves every caller.
 */
package app.listeners;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * What a voice-note row (VoiceMessageHolder.openMessage) does once the user discards its failed
 * send: nothing more, since the row redraws through VoiceSender's listeners.
 */
public final class ClickListener extends Lambda implements Function0 {
    public static final ClickListener INSTANCE = new ClickListener();

    public ClickListener() {
        // Arity 0, as Function0 requires.
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
