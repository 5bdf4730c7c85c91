/*
 * Bundles the function hooks a voice-note row calls. All hooks are final and set once.
 */
package app.chat.nav;

import kotlin.jvm.functions.Function1;

/**
 * The hooks MessageAdapter hands a voice-note row (VoiceMessageHolder): decryptHook gives a
 * locked message's text or null, unlockCheck tells whether an unlock is under way, onMessageClick
 * is the tap on a locked note, openHook the tap on a note still being sent (given its temp id),
 * and longPressHook / onMessageLongClick the long press (one callback under the two names the
 * holder and its long-click listener read). A holder not yet bound has none.
 */
public final class MessageCallbacks {
    public final Function1 decryptHook;
    public final Function1 unlockCheck;
    public final Function1 onMessageClick;
    public final Function1 openHook;
    public final Function1 longPressHook;
    public final Function1 onMessageLongClick;

    public MessageCallbacks() {
        // Passes kind 0, which the constructor drops like any other kind value.
        this(null, null, null, null, null, 0);
    }

    /** The adapter passes 3 as the last argument; it selects nothing here. */
    public MessageCallbacks(Function1 decryptHook, Function1 unlockCheck, Function1 onMessageClick,
            Function1 openHook, Function1 longPressHook, int kind) {
        this.decryptHook = decryptHook;
        this.unlockCheck = unlockCheck;
        this.onMessageClick = onMessageClick;
        this.openHook = openHook;
        this.longPressHook = longPressHook;
        // Copies the same reference as longPressHook, so the two fields can never hold different
        // callbacks.
        this.onMessageLongClick = longPressHook;
    }
}
