package app.update;

import android.widget.TextView;

import java.lang.ref.Reference;

public final class ProgressRunnable implements Runnable {

    public final int kind;
    public final int value;

    /**
     * Arguments are value first and then kind. Swapping them silently selects a different branch.
     */
    public ProgressRunnable(int value, int kind) {

        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void run() {
        // Kinds 0 and 1 behave identically. Value is a session id, and only the currently pending
        // session schedules the idle check.
        switch (this.kind) {
            case 0:
                int sessionId = this.value;
                if (UpdateChecker.installing && UpdateChecker.installSessionId == sessionId) {
                    UpdateChecker.scheduleIdleCheck();
                }
                return;
            case 1:
                int sessionId2 = this.value;
                if (UpdateChecker.installing && UpdateChecker.installSessionId == sessionId2) {
                    UpdateChecker.scheduleIdleCheck();
                }
                return;
            // -1 is the default when the broadcast carries no session id, so it never matches a
            // real session.
            case 2:
                int sessionId3 = this.value;
                if (UpdateChecker.installing && sessionId3 != -1 && sessionId3 == UpdateChecker.installSessionId) {
                    UpdateChecker.installSessionTracked = true;
                    UpdateChecker.onConfirmLaunched();
                }
                return;
            // Unlike kind 2, this does not require installPending, so a success arriving after a
            // reset still counts.
            case 3:
                int sessionId4 = this.value;
                if (sessionId4 != -1 && sessionId4 == UpdateChecker.installSessionId) {
                    UpdateChecker.markInstalling();
                }
                return;
            // Any other kind treats value as a download percentage, for example 42 shows
            // "Downloading… 42%".
            default:
                Reference reference = UpdateChecker.messageViewRef;
                TextView textView = reference != null ? (TextView) reference.get() : null;
                if (textView != null) {
                    textView.setText("Downloading… " + this.value + "%");
                }
                return;
        }
    }
}
