package com.plugin;

import static com.plugin.StartApp.hasText;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        StartApp.server.setUpdate(101, "1.0.1", null, "Faster chats", "not an app package".getBytes());
        new StartApp().signIn("upalice");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "A new version (v1.0.1) is available."), 20_000, "the update offered");
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(hasText(offer.getWindow().getDecorView(), "Faster chats"));

        // Update: the APK comes from the announced address (allowed host, size and checksum as published), then its package is read.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != offer, 20_000, "the download's outcome");
        Dialog outcome = ShadowDialog.getLatestDialog();
        assertTrue(hasText(outcome.getWindow().getDecorView(), "The downloaded file isn't a valid app package."));
    }

    @Test
    public void theSameBuildOffersNothing() throws Exception {
        StartApp.server.setUpdate(100, "1.0", null, "", null);
        new StartApp().signIn("upbob");
        idleUntil(() -> ShadowLog.getLogsForTag("UpdateChecker").stream().anyMatch(l -> l.msg.startsWith("Up to date")), 20_000, "the check read");
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> hasText(d.getWindow().getDecorView(), "Update")));
    }
}
