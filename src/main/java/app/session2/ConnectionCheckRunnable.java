/*
 * Three delayed tasks that act on MainActivity's connection banner, chosen by mode. Mode 0 is the
 * scheduled check: it clears the activity's scheduled flag and shows the banner for the current
 * socket state. Mode 1 only refreshes a banner that is already visible. Any other mode hides the
 * progress view and enables the retry button again. Modes 0 and 1 draw nothing when the binding is
 * null or the banner is suppressed.
 */
package app.session2;

import android.widget.ProgressBar;

import app.binding.ActivityMainBinding;

import com.google.android.material.button.MaterialButton;
import com.plugin.data.ConnState;
import com.plugin.data.SocketManager;
import com.plugin.ui.MainActivity;

public final class ConnectionCheckRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public ConnectionCheckRunnable(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // Cleared before any of the checks below, so the flag is false after every run,
                // even when nothing is drawn.
                activity.connectionIssueScheduled = false;
                if (activity.binding != null && !activity.bannerSuppressed) {
                    ConnState value = (ConnState) SocketManager.INSTANCE.getState().getValue();
                    // Every state except Connected, UpdateRequired and Banned is rendered and its
                    // section shown; 0 is View.VISIBLE.
                    if (!(value instanceof ConnState.Connected) && !(value instanceof ConnState.UpdateRequired)
                            && !(value instanceof ConnState.Banned)) {
                        activity.renderConnectionState(value);
                        activity.binding.toggledSection.setVisibility(0);
                    }
                }
                return;
            }
            case 1: {
                // Only refreshes the banner while it is already shown
                if (activity.binding != null && !activity.bannerSuppressed) {
                    ConnState value = (ConnState) SocketManager.INSTANCE.getState().getValue();
                    // Visibility 0 means the banner is already shown; a hidden banner stays hidden
                    // here even for a bad state.
                    if (activity.binding.toggledSection.getVisibility() == 0 && !(value instanceof ConnState.Connected)
                            && !(value instanceof ConnState.UpdateRequired) && !(value instanceof ConnState.Banned)) {
                        activity.renderConnectionState(value);
                    }
                }
                return;
            }
            default: {
                ActivityMainBinding binding = activity.binding;
                // 8 is View.GONE; the binding check skips both changes once the view is gone.
                if (binding != null) {
                    ((ProgressBar) binding.progressOrPasswordView).setVisibility(8);
                    ((MaterialButton) activity.binding.retryOrFieldView).setEnabled(true);
                }
                return;
            }
        }
    }
}
