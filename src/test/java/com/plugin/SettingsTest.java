/*
 * Drives the settings screen's tabs through a real signed-in MainActivity that talks to
 * StandInServer, which serve starts once for the class and stopServing stops. Each test signs up a
 * fresh account with StartApp, opens one tab through openTab, and acts on that tab's fragment or
 * on the dialog actions it uses. It then polls with idleUntil until the app's state or the
 * server's reply shows the result. KeyBackup and PassphraseStore are singletons that outlive a
 * test, so forgetKeys wipes them after each one.
 */
package com.plugin;

import static com.plugin.StartApp.find;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import app.backup.BackupDialogAction;
import app.backup.ChatSettingsFragment2;
import app.backup.RecoveryDialogAction;
import app.image.NotificationHelper;
import app.location.LocationReporter;
import com.plugin.data.KeyBackup;
import com.plugin.data.PassphraseStore;
import com.plugin.data.SocketManager;
import com.plugin.data.TokenManager;
import com.plugin.ui.fragments.NotificationSettingsFragment;
import com.plugin.ui.map.MapSettingsFragment;
import com.plugin.ui.MainActivity;
import com.plugin.ui.settings.SettingsFragment;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings tabs (key backup, notifications, map settings) and the device key, through the app against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /**
     * Runs once before any test, so the server is up and its URLs are set before the first
     * activity is built.
     */
    @BeforeClass
    public static void serve() throws Exception {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    /**
     * Runs after every test. Both stores are process-wide singletons, so a key or passphrase left
     * by one test would be seen by the next, for example by the assertNull checks on
     * passphraseFor.
     */
    @After
    public void forgetKeys() {
        KeyBackup.INSTANCE.wipeLocal();
        PassphraseStore.INSTANCE.wipeAll();
    }

    /**
     * Enables backup while one passphrase (chat 42) is stored, then wipes both local stores to act
     * as a fresh install. Answering the recovery dialog with the same phrase must bring the
     * passphrase back from the server and leave backup enabled.
     */
    @Test
    public void keyBackupEnabledHereIsRecoveredOnAFreshStore() throws Exception {
        ChatSettingsFragment2 security = openTab(new StartApp().signIn("kalice"), "security", ChatSettingsFragment2.class);
        PassphraseStore.INSTANCE.remember(42, "chat-pass-42");
        enableBackup(security, "recovery-phrase-1");

        // Wiping both stores leaves only the server's copy, which is what the recovery below must
        // read. The assertNull proves the wipe took.
        PassphraseStore.INSTANCE.wipeAll();
        KeyBackup.INSTANCE.wipeLocal();
        assertNull(PassphraseStore.INSTANCE.passphraseFor(42));
        // Recovery finishes asynchronously, so the result is polled for up to ten seconds instead
        // of being checked right after the click.
        answer(new RecoveryDialogAction(security, 0), "recovery-phrase-1");
        idleUntil(() -> "chat-pass-42".equals(PassphraseStore.INSTANCE.passphraseFor(42)), 10_000, "the passphrase recovered");
        assertTrue(KeyBackup.INSTANCE.getEnabled());
    }

    @Test
    public void aWrongRecoveryPhraseIsRefused() throws Exception {
        // Uses the same setup as the recovery test. A wrong phrase must leave both stores empty,
        // and the refusal is visible only as the latest toast, whose text must match exactly.
        ChatSettingsFragment2 security = openTab(new StartApp().signIn("walice"), "security", ChatSettingsFragment2.class);
        PassphraseStore.INSTANCE.remember(7, "chat-pass-7");
        enableBackup(security, "recovery-phrase-2");
        PassphraseStore.INSTANCE.wipeAll();
        KeyBackup.INSTANCE.wipeLocal();

        answer(new RecoveryDialogAction(security, 0), "not-the-phrase");
        idleUntil(() -> "Failed: Wrong recovery password".equals(ShadowToast.getTextOfLatestToast()), 10_000, "the refusal");
        assertNull(PassphraseStore.INSTANCE.passphraseFor(7));
        assertFalse(KeyBackup.INSTANCE.getEnabled());
    }

    @Test
    public void newPlugNotificationsFollowTheSwitch() throws Exception {
        // Checks the new-plug switch against a live plug_received socket event. With the switch
        // off the event still arrives but nothing may be posted; with it on, a second plug must
        // post a notification.
        NotificationSettingsFragment notifications = openTab(new StartApp().signIn("nalice"), "notifications", NotificationSettingsFragment.class);
        int me = TokenManager.INSTANCE.getUserId();
        java.util.List<String> plugs = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The listener runs on a socket thread, hence the copy-on-write list. The watch is closed
        // before the switch is turned back on.
        try (AutoCloseable watch = SocketManager.INSTANCE.listen("plug_received", e -> { plugs.add(e.optString("fromUsername")); return kotlin.Unit.INSTANCE; })) {
            notifications.binding.swPlugNew.setChecked(false);
            StartApp.call("POST", "api/plugs/" + me, StartApp.register("nbob"), null);
            // Waiting for the event proves the first plug was delivered while the switch was off.
            // Without it, the final assertFalse could pass only because the event had not arrived
            // yet.
            idleUntil(() -> plugs.contains("nbob"), 10_000, "bob's plug received");
        }
        notifications.binding.swPlugNew.setChecked(true);
        String carol = StartApp.register("ncarol");
        StartApp.call("POST", "api/plugs/" + me, carol, null);
        idleUntil(() -> notified("@ncarol just plugged into you"), 10_000, "carol's plug notified");
        assertFalse(notified("@nbob just plugged into you"));
    }

    /** Whether the app has posted a notification with this text. */
    static boolean notified(String text) {
        // Reads the notifications that Robolectric's shadow NotificationManager recorded for the
        // app context. A notification without EXTRA_TEXT becomes the string "null" through
        // String.valueOf, so it never matches a real text.
        NotificationManager nm = NotificationHelper.appContext.getSystemService(NotificationManager.class);
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))) return true;
        }
        return false;
    }

    @Test
    public void onlyWhileMyMapIsOpenSavedInSettingsStopsReportingWithTheMapClosed() throws Exception {
        // Turns location sharing on from the map, then picks the open-map-only visibility in
        // settings. Once the server stores map_open, LocationReporter must stop sharing, because
        // the map is not open while settings are shown.
        MainActivity main = new StartApp().signIn("msalice");
        MapTest.shareWithEveryone(MapTest.openMap(main));
        idleUntil(() -> LocationReporter.INSTANCE.getSharingState().getValue(), 10_000, "location reported");
        MapSettingsFragment settings = openTab(main, "map", MapSettingsFragment.class);
        // The token is read here because mapMe queries the server directly, outside the app's own
        // client.
        String token = TokenManager.INSTANCE.getAccessToken();
        // The fragment's fields are polled until it has its map and no requests are outstanding,
        // so the click lands on a fully loaded form.
        idleUntil(() -> !settings.bindingInProgress && settings.currentMap != null && settings.pendingRequests == 0, 10_000, "the map settings loaded");
        settings.binding.visibilityGroup.findViewById(R.id.visibility_radio_view).performClick();
        // Matches the raw JSON text, so it needs the server to write the field with no spaces
        // around the colon.
        idleUntil(() -> mapMe(token).contains("\"map_visibility\":\"map_open\""), 10_000, "the visibility saved");
        idleUntil(() -> !LocationReporter.INSTANCE.getSharingState().getValue(), 10_000, "reporting stopped with the map closed");
    }

    /**
     * Any failure returns an empty body, so idleUntil keeps polling until its timeout instead of
     * failing on one refused call.
     */
    static String mapMe(String token) {
        try {
            return StartApp.call("GET", "api/map/me", token, null).body;
        } catch (Exception e) {
            return "";
        }
    }

    static void enableBackup(ChatSettingsFragment2 security, String phrase) throws Exception {
        // The dialog action is told whether backup is already on. The wait returns only once
        // KeyBackup reports it enabled, so callers may wipe the stores right after.
        answer(new BackupDialogAction(KeyBackup.INSTANCE.getEnabled(), security, 0), phrase);
        idleUntil(() -> KeyBackup.INSTANCE.getEnabled(), 10_000, "backup enabled");
    }

    /** Shows the app's passphrase dialog, types the phrase and presses its confirm button (the negative slot). */
    static void answer(kotlin.jvm.functions.Function0<?> dialogAction, String phrase) throws Exception {
        // The action only shows the dialog; the short idle lets it appear before getLatestDialog
        // reads it.
        dialogAction.invoke();
        StartApp.idleFor(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.findViewById(android.R.id.content), EditText.class)).setText(phrase);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /** The settings screen at the given tab, as the map's and profile's settings buttons open it; the tab's fragment. */
    static <T extends Fragment> T openTab(MainActivity main, String tab, Class<T> type) throws Exception {
        // Navigates the main nav host to the settings destination with the tab name as its "tab"
        // argument.
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host);
        Bundle args = new Bundle();
        args.putString("tab", tab);
        host.getNavController().navigate(R.id.settingsFragment, args);
        // A lambda cannot assign a local variable, so the matching fragment is kept in a
        // one-element array.
        Object[] found = new Object[1];
        idleUntil(() -> {
            Fragment shown = StartApp.shown(main);
            // First waits until SettingsFragment is the primary fragment and has a view. Only then
            // are its child fragments searched for one of the requested type that has its own
            // view; if several match, the last one wins.
            if (!(shown instanceof SettingsFragment) || shown.getView() == null) return false;
            for (Fragment f : shown.getChildFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        }, 10_000, "the " + tab + " tab");
        return type.cast(found[0]);
    }
}
