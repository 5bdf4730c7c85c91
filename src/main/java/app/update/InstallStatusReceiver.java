package app.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import app.bubble.BubbleManager;

/**
 * Receives PackageInstaller session status broadcasts. Session checks and state changes are posted
 * to mainHandler as runnables.
 */
public final class InstallStatusReceiver extends BroadcastReceiver {
    public static final int IDLE_STATE = 0;

    public InstallStatusReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // A missing status defaults to Integer.MIN_VALUE, which matches neither case below and is
        // handled as a failure.
        int status = intent.getIntExtra("android.content.pm.extra.STATUS", Integer.MIN_VALUE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            int sessionId = intent.getIntExtra("android.content.pm.extra.SESSION_ID", -1);
            Log.d("UpdateChecker", "[UpdInstall] PENDING_USER_ACTION sid=" + sessionId + " — launching system confirm");
            Intent confirm = (Intent) intent.getParcelableExtra("android.intent.extra.INTENT");
            // A confirm intent for a session other than the pending one is not launched.
            if (confirm != null && (sessionId == -1 || sessionId != UpdateChecker.installSessionId)) {
                Log.w("UpdateChecker", "[UpdInstall] ignoring confirm for session " + sessionId + " (current=" + UpdateChecker.installSessionId + ")");
            } else if (confirm != null) {
                // drop any URI permission grant flags, then launch as a new task
                confirm.removeFlags(195);
                confirm.addFlags(268435456);
                // A copy is kept after the flags are changed, together with the session id, so it
                // can be used again later.
                UpdateChecker.userActionIntent = new Intent(confirm);
                UpdateChecker.userActionSessionId = sessionId;
                BubbleManager.markActive();
                try {
                    context.startActivity(confirm);
                } catch (Exception e) {
                    Log.e("UpdateChecker", "confirm intent launch failed", e);
                }
            }
            // Posted even when the confirm was ignored or missing. ProgressRunnable then applies
            // its own session check.
            UpdateChecker.mainHandler.post(new ProgressRunnable(sessionId, 2));
        } else if (status == PackageInstaller.STATUS_SUCCESS) {
            int sessionId = intent.getIntExtra("android.content.pm.extra.SESSION_ID", -1);
            Log.d("UpdateChecker", "[UpdInstall] SUCCESS sid=" + sessionId + " current=" + UpdateChecker.installSessionId);
            UpdateChecker.mainHandler.post(new ProgressRunnable(sessionId, 3));
        } else {
            // Every other status, including a missing one, goes through InstallResultRunnable,
            // which ignores stale sessions.
            String message = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
            int sid = intent.getIntExtra("android.content.pm.extra.SESSION_ID", -1);
            Log.w("UpdateChecker", new StringBuilder().append("[UpdInstall] FAILURE status=").append(status).append(" sid=").append(sid).append(" current=").append(UpdateChecker.installSessionId).append(" msg=").append(message).toString());
            UpdateChecker.mainHandler.post(new InstallResultRunnable(sid, status, context, message));
        }
    }
}
