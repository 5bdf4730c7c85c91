/*
 * Routes clicks on a voice message item to one of four actions on its VoiceMessageHolder, chosen
 * by kind. Kind 0 passes the message to the onMessageClick callback, kind 1 opens the message,
 * kind 2 resolves the track and starts playback, and any other kind acts according to the holder's
 * current state. Each action does nothing when the message, the callback or the resolved track it
 * needs is null.
 */
package app.listeners;

import android.view.View;

import com.plugin.data.MessageDto;

import app.media2.AudioMedia;
import app.media2.LoadState;
import app.media2.VoicePlayer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;


public final class ClickHandler implements View.OnClickListener {
    public final int kind;

    public final VoiceMessageHolder owner;

    public ClickHandler(VoiceMessageHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        VoiceMessageHolder owner = this.owner;
        Function1 callback;
        switch (kind) {
            case 0:
                // Throws NullPointerException if owner is null; "this$0" is only the name used in
                // the message.
                Intrinsics.checkNotNullParameter(owner, "this$0");
                MessageDto message = owner.message;
                if (message != null) {
                    callback = (Function1) owner.callbacks.onMessageClick;
                    if (callback != null) {
                        callback.invoke(message);
                    }
                }

                return;
            case 1:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.openMessage();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                AudioMedia track = owner.resolveTrack();
                if (track != null) {
                    VoicePlayer.play(owner.views.getRoot().getContext(), track);
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Acts by state ordinal: 0 retries playback, 1 opens the message, 2 forwards to
                // the click callback, and any other ordinal does nothing.
                switch (owner.state.ordinal()) {
                    case 0:
                        AudioMedia currentTrack = owner.track;
                        // A retry happens only when the current track's last load ended in ERROR;
                        // any other status makes this click do nothing.
                        if (currentTrack != null && VoicePlayer.stateOf(currentTrack).status == LoadState.ERROR) {
                            // The track is resolved again for the retry, and a null result means
                            // no playback starts.
                            AudioMedia retryTrack = owner.resolveTrack();
                            if (retryTrack != null) {
                                VoicePlayer.play(owner.views.getRoot().getContext(), retryTrack);
                            }
                        }

                        return;
                    case 1:
                        owner.openMessage();
                        return;
                    case 2:
                        MessageDto pendingMessage = owner.message;
                        if (pendingMessage != null) {
                            callback = (Function1) owner.callbacks.onMessageClick;
                            if (callback != null) {
                                callback.invoke(pendingMessage);
                            }
                        }

                        return;
                    default:
                        return;
                }
        }
    }
}
