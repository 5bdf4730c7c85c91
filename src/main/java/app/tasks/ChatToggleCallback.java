/*
 * Receives a Boolean permission result for an audio clip. If the result is true, it starts
 * playback of the clip in the group chat fragment. If false, it releases the clip's file through
 * SnapCacheKt.
 */
package app.tasks;

import com.plugin.ui.fragments.GroupChatFragment;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.media2.AudioClip;
import app.media2.SnapCacheKt;

public final class ChatToggleCallback extends Lambda implements Function1 {
    public final int variant;
    public final GroupChatFragment fragment;
    public final AudioClip item;

    public ChatToggleCallback(final GroupChatFragment fragment, final AudioClip item, int variant) {
        super(1);
        this.variant = variant;
        this.fragment = fragment;
        this.item = item;
    }

    public final void handleResult(boolean allowed) {
        if (allowed) {
            GroupChatFragment.startPlayback(this.fragment, this.item);
        } else {
            ConcurrentHashMap.KeySetView activeFiles = SnapCacheKt.activeFiles;
            SnapCacheKt.releaseFile(this.item.file);
        }
    }

    @Override
    public final Object invoke(Object it) {
        // The argument is unboxed here, so a null result throws NullPointerException.
        handleResult((Boolean) it);
        // Kotlin function types must return a value, so Unit is returned.
        return Unit.INSTANCE;
    }
}
