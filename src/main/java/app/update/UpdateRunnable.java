package app.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.ref.Reference;

import kotlin.jvm.internal.Intrinsics;

import app.bubble.BubbleManager;

/**
 * Runs on the main handler. The default kind launches the legacy VIEW installer, kind 0 starts the
 * install, and kind 1 shows the verified message first. Every kind ends with
 * resetInstallState(true) when no live activity is found.
 */
public final class UpdateRunnable implements Runnable {

    public final int kind;
    public final Activity activity;
    public final File target;

    public UpdateRunnable( Activity activity, File file, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.target = file;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                Activity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                File file = this.target;
                Intrinsics.checkNotNullParameter(file, "$apk");
                // State is reset without the true flag up front. Each failure path below resets
                // again with true.
                UpdateChecker.resetInstallState(false);
                Uri uri;
                Activity activity2 = UpdateChecker.findLiveActivity(activity);
                if (activity2 != null) {
                    try {
                        // The primary authority is tried first, then the update-specific one.
                        // getUriForFile throws when the authority is unknown or the file lies
                        // outside the provider's configured paths.
                        uri = FileProvider.getUriForFile(activity2, activity2.getPackageName() + ".fileprovider", file);
                    } catch (Exception unused) {
                        try {
                            uri = FileProvider.getUriForFile(activity2, activity2.getPackageName() + ".update.fileprovider", file);
                        } catch (Exception e) {
                            Log.e("UpdateChecker", "legacy installer: no content Uri for the APK", e);
                            uri = null;
                        }
                    }
                    // Neither authority could map the file, so nothing can be launched.
                    if (uri == null) {
                        UpdateChecker.warningMessage = activity2.getString(2131887180);
                        UpdateChecker.resetInstallState(true);
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // FLAG_ACTIVITY_NEW_TASK | FLAG_GRANT_READ_URI_PERMISSION
                    intent.addFlags(268435457);
                    UpdateChecker.installing = true;
                    UpdateChecker.installStartedAt = System.currentTimeMillis();
                    // The pending flag, start time and timeout are set before launching the
                    // installer. removeCallbacks first guarantees only one timeout is queued.
                    UpdateChecker.mainHandler.removeCallbacks(UpdateChecker.installTimeoutTask);
                    // 120000 ms is two minutes.
                    UpdateChecker.mainHandler.postDelayed(UpdateChecker.installTimeoutTask, 120000L);
                    try {
                        BubbleManager.markActive();
                        activity2.startActivity(intent);
                        return;
                    } catch (Exception e2) {
                        Log.e("UpdateChecker", "legacy installer launch failed", e2);
                        UpdateChecker.resetInstallState(true);
                        return;
                    }
                }
                UpdateChecker.resetInstallState(true);
                return;
            // Kind 0 installs straight away. Kind 1 updates the message view first when it still
            // exists.
            case 0:
                Activity activity3 = this.activity;
                Intrinsics.checkNotNullParameter(activity3, "$activity");
                File file2 = this.target;
                Intrinsics.checkNotNullParameter(file2, "$target");
                Activity activity4 = UpdateChecker.findLiveActivity(activity3);
                if (activity4 == null) {
                    UpdateChecker.resetInstallState(true);
                    return;
                } else {
                    UpdateChecker.startInstall(activity4, file2);
                    return;
                }
            case 1:
                Activity activity5 = this.activity;
                Intrinsics.checkNotNullParameter(activity5, "$activity");
                File file3 = this.target;
                Intrinsics.checkNotNullParameter(file3, "$target");
                Activity activity6 = UpdateChecker.findLiveActivity(activity5);
                if (activity6 == null) {
                    UpdateChecker.resetInstallState(true);
                    return;
                } else {
                    Reference reference = UpdateChecker.messageViewRef;
                    TextView message = reference != null ? (TextView) reference.get() : null;
                    if (message != null) {
                        message.setText("Download verified. Installing\u2026");
                    }
                    UpdateChecker.startInstall(activity6, file3);
                    return;
                }
        }
    }
}
