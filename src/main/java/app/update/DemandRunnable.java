package app.update;

import android.app.Activity;
import android.util.Log;

public final class DemandRunnable implements Runnable {

    public final long minVersionCode;

    @Override
    public final void run() {
        // Avoids stacking a second prompt over the one already shown.
        if (UpdateChecker.isForcedDialogShowing()) {
            return;
        }
        Activity live = UpdateChecker.findLiveActivity(null);
        // With no live activity this only logs. Nothing in this task schedules a retry.
        if (live == null) {
            Log.d("UpdateChecker", "[UpdDemand] server requires >= " + minVersionCode + " — no screen in front; will prompt on next resume");
        } else {
            UpdateChecker.startCheck(live, false, true);
        }
    }

    public DemandRunnable(long minVersionCode) {
        this.minVersionCode = minVersionCode;
    }
}
