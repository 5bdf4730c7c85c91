/*
 * Lifecycle observer bound to a VoiceRecordController. On stop it clears the record button's
 * pressed state. On destroy it unregisters itself, stops a recording still being held with
 * RecordResult.LEFT, dismisses any permission dialog, and detaches the touch listener and
 * lifecycle reference.
 */
package app.listeners;

import android.os.Handler;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.media2.RecordResult;
import app.media2.VoiceRecorderController;
import androidx.appcompat.app.AppCompatDialog;


/** Releases the record button on stop and tears down an in-progress hold on destroy. */
public final class PlayerLifecycleObserver implements DefaultLifecycleObserver {
    public final VoiceRecordController host;

    public PlayerLifecycleObserver(VoiceRecordController voiceRecordController) {
        this.host = voiceRecordController;
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        this.host.button.setPressed(false);
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // Removing itself first keeps later lifecycle events of this owner from reaching the
        // observer again.
        owner.getLifecycle().removeObserver(this);
        VoiceRecordController voiceRecordController = this.host;
        if (voiceRecordController.holding) {
            Handler handler = VoiceRecorderController.handler;
            VoiceRecorderController.stop(RecordResult.LEFT);
        }
        MicPermissionDialogHelper micPermissionDialogHelper = voiceRecordController.permissionHelper;
        try {
            AppCompatDialog dialog = micPermissionDialogHelper.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        // The reference is cleared even when dismiss throws, so a stale dialog cannot block the
        // helper's next isShowing check.
        micPermissionDialogHelper.dialog = null;
        // Dropping the touch listener stops the button from starting new holds once the owner is
        // destroyed.
        voiceRecordController.button.setOnTouchListener(null);
        voiceRecordController.lifecycle = null;
    }
}
