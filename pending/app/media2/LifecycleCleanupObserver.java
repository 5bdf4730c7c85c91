package app.media2;

import app.tasks.B7;

public final class LifecycleCleanupObserver implements androidx.lifecycle.g_2 {
    // Releases the shared player once the last observed owner is destroyed.
    @Override
    public final void onDestroy(androidx.lifecycle.y_2 owner) {
        owner.f().b(this);
        int i = VoicePlayer.refCount - 1;
        // Clamps at zero, so a destroy with the count already at zero still calls clear() again
        // instead of leaving the count negative.
        if (i < 0) {
            i = 0;
        }
        VoicePlayer.refCount = i;
        if (i == 0) {
            VoicePlayer.clear();
        }
    }

    @Override
    public final void onStop(androidx.lifecycle.y_2 owner) {
        B7.o(owner, "owner");
        float[] speeds = VoicePlayer.SPEEDS;
        VoicePlayer.savePosition();
    }
}
