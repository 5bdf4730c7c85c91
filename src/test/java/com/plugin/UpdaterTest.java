/*
 * Checks the in-app updater that MainActivity starts at sign-in, against an update the local
 * server announces through setUpdate. One test serves bytes that aren't an APK and expects an
 * invalid-package message. Another registers a matching package and drives the installer's answers
 * by hand, expecting exactly one confirm screen. A third announces build 100 and expects only an
 * Up to date log line, with no dialog.
 */
package com.plugin;

import static com.plugin.StartApp.hasText;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import java.io.File;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The in-app updater: the check MainActivity starts reads the stand-in's latest.json and offers a newer build. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdaterTest {

    @BeforeClass
    public static void serve() throws Exception {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void aNewerBuildIsOfferedAndItsApkFetchedAndChecked() throws Exception {
        // Build 101, named 1.0.1, with notes and a body that is not an APK, so the download
        // succeeds but the package check fails.
        StartApp.server.setUpdate(101, "1.0.1", null, "Faster chats", "not an app package".getBytes());
        new StartApp().signIn("upalice");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "A new version (v1.0.1) is available."), 20_000, "the update offered");
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(hasText(offer.getWindow().getDecorView(), "Faster chats"));

        // Update: the APK comes from the announced address (allowed host, size and checksum as published), then its package is read.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Any dialog other than the offer is taken as the download's outcome.
        idleUntil(() -> ShadowDialog.getLatestDialog() != offer, 20_000, "the download's outcome");
        Dialog outcome = ShadowDialog.getLatestDialog();
        assertTrue(hasText(outcome.getWindow().getDecorView(), "The downloaded file isn't a valid app package."));
    }

    @Test
    public void oneUserActionAnswerFromTheInstallerStartsItsConfirmScreenOnce() throws Exception {
        byte[] apk = "PlugIn build 102".getBytes();
        StartApp.server.setUpdate(102, "1.0.2", null, "Smaller", apk);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Android reads the downloaded file as the app's build 102 (Robolectric parses no APK: the host says what it holds).
        android.content.pm.PackageInfo build = new android.content.pm.PackageInfo();
        build.packageName = app.getPackageName();
        build.setLongVersionCode(102);
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(new File(app.getCacheDir(), "PlugIn-update.apk").getPath(), build);
        new StartApp().signIn("upcarol");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "A new version (v1.0.2) is available."), 20_000, "the update offered");
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Android's installer, given the session, answers that the user must confirm, with its confirm screen.
        PendingIntent[] result = new PendingIntent[1];
        int[] session = new int[1];
        idleUntil(() -> {
            for (PackageInstaller.SessionInfo info : app.getPackageManager().getPackageInstaller().getMySessions()) {
                session[0] = info.getSessionId();
                // With FLAG_NO_CREATE the call returns null unless the app has already made a
                // matching broadcast for that session id, so a non-null result shows the app
                // committed a session and listens for its result.
                result[0] = PendingIntent.getBroadcast(app, session[0], new Intent("com.plugin.update.INSTALL_RESULT").setPackage(app.getPackageName()),
                        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
            }
            return result[0] != null;
        }, 20_000, "the install session committed");
        StartApp.idleFor(200);
        // Starts recorded so far are drained, so only activities started after the installer's
        // answer are counted below.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // The installer's pending-user-action answer carries the confirm screen as EXTRA_INTENT,
        // which the app is expected to start.
        result[0].send(app, 0, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(PackageInstaller.EXTRA_SESSION_ID, session[0]).putExtra(Intent.EXTRA_INTENT, new Intent("android.content.pm.action.CONFIRM_INSTALL")));
        StartApp.idleFor(500);
        int confirms = 0;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if ("android.content.pm.action.CONFIRM_INSTALL".equals(started.getAction())) confirms++;
        }
        // Exactly one start shows the answer was handled once, not once per receiver or retry.
        assertEquals(1, confirms);
        // The user confirms and Android installs it; the class's next start offers its own build in a dialog of its own.
        result[0].send(app, 0, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)
                .putExtra(PackageInstaller.EXTRA_SESSION_ID, session[0]));
        StartApp.idleFor(200);
        offer.dismiss();
    }

    @Test
    public void theSameBuildOffersNothing() throws Exception {
        // Build 100 named 1.0 with no notes or package, which the test's name treats as the
        // running build.
        StartApp.server.setUpdate(100, "1.0", null, "", null);
        new StartApp().signIn("upbob");
        // The check's outcome is read from the UpdateChecker log, since no dialog appears when
        // nothing is offered.
        idleUntil(() -> ShadowLog.getLogsForTag("UpdateChecker").stream().anyMatch(l -> l.msg.startsWith("Up to date")), 20_000, "the check read");
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> hasText(d.getWindow().getDecorView(), "Update")));
    }
}
