/*
 * A lifecycle observer that calls VoicePlayer.savePosition() on every stop. On destroy it detaches
 * itself, lowers VoicePlayer.refCount and calls VoicePlayer.clear() when the count reaches zero.
 */
package app.media2;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.internal.Intrinsics;


public final class LifecycleCleanupObserver implements DefaultLifecycleObserver {
    // Releases the shared player once the last observed owner is destroyed.
    @Override
    public final void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        // The count is clamped at 0. From 1 it becomes 0 and clear() runs; from 0 it stays 0 and
        // clear() runs again.
        int i = VoicePlayer.refCount - 1;
        if (i < 0) {
            i = 0;
        }
        VoicePlayer.refCount = i;
        if (i == 0) {
            VoicePlayer.clear();
        }
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        float[] speeds = VoicePlayer.SPEEDS;
        VoicePlayer.savePosition();
    }
}
