/*
 * Carries an update check's manifest, manual flag and pending stamp together with the activity,
 * and passes them to onCheckResult when run. It does no thread switching itself; whoever posts it
 * picks the thread.
 */
package app.lifecycle;

import android.app.Activity;

import app.update.UpdateChecker;
import app.update.UpdateManifest;
import app.update.VersionStamp;

/**
 * Hands the result of an update check (app.tasks.FragmentUpdateTask) to UpdateChecker.onCheckResult
 * on the main thread.
 */
public final class CheckForUpdateRunnable implements Runnable {
    public final Activity activity;
    public final UpdateManifest manifest;
    public final boolean manual;
    public final VersionStamp pending;
    public final int kind;

    public CheckForUpdateRunnable(Activity activity, UpdateManifest manifest, boolean manual, VersionStamp pending, int kind) {
        this.activity = activity;
        this.manifest = manifest;
        this.manual = manual;
        this.pending = pending;
        this.kind = kind;
    }

    @Override
    public final void run() {
        UpdateChecker.onCheckResult(this.activity, this.manifest, this.manual, this.pending);
    }
}
