/*
 * Handles taps on two main-screen buttons, with the button chosen by the mode given at
 * construction. Mode 0 shows a status subtitle, asks SocketManager to reconnect at once and
 * reschedules the activity's connection check. Any other mode opens a confirmation dialog whose
 * positive button is handled by DialogClickListener mode 0.
 */
package app.session2;

import android.os.Handler;
import android.view.View;

import app.ui.dialog.InsetDialogBuilder;

import com.plugin.data.SocketManager;
import com.plugin.ui.MainActivity;

public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public ButtonClickListener(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                String string = activity.getString(2131886333);
                activity.binding.subtitleText.setText(string);
                // The retry is requested before the check is rescheduled, so the check runs 6
                // seconds after this reconnect attempt starts.
                SocketManager.INSTANCE.retryNow();
                // Re-check the connection state after a delay
                Handler handler = activity.getMainHandler();
                ConnectionCheckRunnable runnable = activity.connectionRetryRunnable;
                // Removing the pending check first keeps repeated taps from stacking checks, so
                // only one runs, 6 seconds after the last tap.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 6000L);
                return;
            }
            default: {
                InsetDialogBuilder builder = new InsetDialogBuilder(activity);
                builder.setTitle(2131886341);
                builder.setMessage(2131886340);
                // A null listener on the negative button means it only closes the dialog.
                builder.setNegativeButton(2131886337, null);
                builder.setPositiveButton(2131886339, new DialogClickListener(0, activity));
                builder.show();
                return;
            }
        }
    }
}
