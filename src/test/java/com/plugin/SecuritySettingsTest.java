/*
 * Reaches the settings' Security tab from the main screen by taps and exercises its key backup,
 * retention and blocked-user rows. It checks local state (KeyBackup, PassphraseStore, row texts)
 * and what the server reports through StartApp.call. openSecurity taps Profile, then the privacy
 * button, then the tab tagged security, and waits for the visible ChatSettingsFragment2 child.
 * menu, click and answer drive the popup menu, labelled rows and the passphrase dialog. Each test
 * reads the token right after signing in, while TokenManager still holds it.
 */
package com.plugin;

import static com.plugin.StartApp.find;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import app.backup.ChatSettingsFragment2;
import com.google.android.material.tabs.TabLayout;
import com.plugin.data.KeyBackup;
import com.plugin.data.PassphraseStore;
import com.plugin.data.TokenManager;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.ProfileFragment;
import com.plugin.ui.fragments.UserProfileFragment;
import com.plugin.ui.settings.SettingsFragment;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Security tab of the settings (key backup, retention), reached from the main screen by taps: Profile, Privacy settings, Security. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecuritySettingsTest {

    @BeforeClass
    public static void serve() throws Exception {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void keyBackupIsEnabledRecoveredAndDisabledFromTheSection() throws Exception {
        ChatSettingsFragment2 security = openSecurity("kbalice");
        String token = TokenManager.INSTANCE.getAccessToken();
        // Stores a chat passphrase under 42, so the backup has something to carry and the recovery
        // below has something to restore.
        PassphraseStore.INSTANCE.remember(42, "chat-pass-42");

        security.getView().findViewById(R.id.row_key_backup).performClick();
        answer("recovery-phrase-1");
        // The backup counts as done only when the vault answers 200 and the local flag is on; the
        // progress toast is checked after that.
        idleUntil(() -> vault(token).code == 200 && KeyBackup.INSTANCE.getEnabled(), 10_000, "the backup on the stand-in, and on here");
        assertTrue(ShadowToast.showedToast("Working on your key backup\u2026"));

        // Wiping locally and asserting the passphrase is gone leaves the recovery as the only way
        // it can come back.
        PassphraseStore.INSTANCE.wipeAll();
        assertNull(PassphraseStore.INSTANCE.passphraseFor(42));
        menu(security, "Recover from backup");
        answer("recovery-phrase-1");
        idleUntil(() -> "chat-pass-42".equals(PassphraseStore.INSTANCE.passphraseFor(42)), 10_000, "the passphrase recovered");

        menu(security, "Disable backup");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The disable dialog's confirm is also in the negative slot. Afterwards the vault must
        // answer 404.
        idleUntil(() -> vault(token).code == 404, 10_000, "the backup gone from the stand-in");
    }

    @Test
    public void aRetentionRowReadsTheChosenDuration() throws Exception {
        ChatSettingsFragment2 security = openSecurity("rtalice");
        // The row is read only after txtStatus is gone; before any choice the default reads
        // Forever.
        idleUntil(() -> security.binding.txtStatus.getVisibility() == View.GONE, 10_000, "the settings loaded");
        assertEquals("Forever", security.binding.txtPlainRetention.getText().toString());

        security.binding.rowPlainRetention.performClick();
        StartApp.idleFor(100);
        // The duration picker is the latest dialog, and its content view is searched for the
        // label.
        View picker = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        click(picker, "1 day");
        idleUntil(() -> "1 day".equals(security.binding.txtPlainRetention.getText().toString()), 10_000, "the row's new duration");
        // One day must reach the server as 24 hours.
        assertTrue(StartApp.call("GET", "api/users/me", TokenManager.INSTANCE.getAccessToken(), null).body.contains("\"msg_retention_plain_hours\":24"));
    }

    @Test
    public void aUserBlockedOnTheirProfileIsListedUnderBlockedUsersWhereATapUnblocks() throws Exception {
        MainActivity main = new StartApp().signIn("blalice" + System.nanoTime() % 100000);
        String token = TokenManager.INSTANCE.getAccessToken();
        JSONObject bob = StartApp.account("blbob");
        String bobName = bob.getJSONObject("user").getString("username");
        // Reuses the navigation test's path: it plugs into bob over REST and opens his profile
        // from my plugs.
        UserProfileFragment profile = NavigationJobsTest.openPlugsProfile(main, bob);
        // The button must read Block before the tap, so the tap blocks him rather than unblocking.
        idleUntil(() -> "Block".contentEquals(profile.binding.blockButton.getText()), 10_000, "the profile's Block button");
        profile.binding.blockButton.performClick();
        idleUntil(() -> blocked(token).contains(bobName), 10_000, "bob blocked on the stand-in");

        ChatSettingsFragment2 security = openSecurity(main);
        security.binding.rowBlocklist.performClick();
        idleUntil(() -> GroupAdminTest.dialogShows(bobName), 10_000, "bob in the blocked users");
        // Tapping bob's row in the blocked-users dialog unblocks him, and the server's list
        // becomes an empty JSON array.
        GroupAdminTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bobName);
        idleUntil(() -> "[]".equals(blocked(token)), 10_000, "bob unblocked on the stand-in");

        security.binding.rowBlocklist.performClick();
        // With no one blocked, the dialog shows its line for none instead of a list.
        idleUntil(() -> GroupAdminTest.dialogShows("You haven't blocked anyone."), 10_000, "the line for none");
    }

    /** A new account signed up; the Security tab as the user reaches it from the main screen. */
    private static ChatSettingsFragment2 openSecurity(String name) throws Exception {
        // Adds nanoTime modulo 100000 to the name so that reruns against the same server usually
        // sign up a new account.
        return openSecurity(new StartApp().signIn(name + System.nanoTime() % 100000));
    }

    /** The Security tab as the user reaches it from the main screen: Profile, Privacy settings, Security. */
    private static ChatSettingsFragment2 openSecurity(MainActivity main) throws Exception {
        main.findViewById(R.id.profileFragment).performClick();
        // Waits for the profile's binding, because privacyButton is read from it next.
        idleUntil(() -> StartApp.shown(main) instanceof ProfileFragment && ((ProfileFragment) StartApp.shown(main)).binding != null, 10_000, "the profile");
        ((ProfileFragment) StartApp.shown(main)).binding.privacyButton.performClick();
        idleUntil(() -> StartApp.shown(main) instanceof SettingsFragment && StartApp.shown(main).getView() != null, 10_000, "the settings");
        TabLayout tabs = StartApp.shown(main).getView().findViewById(R.id.settings_tab_layout);
        // Picks the tab by its tag security, not by position, and clicks its view as a user would.
        for (int i = 0; i < tabs.getTabCount(); i++) if ("security".equals(tabs.getTabAt(i).getTag())) tabs.getTabAt(i).view.performClick();
        Object[] found = new Object[1];
        idleUntil(() -> {
            for (Fragment f : StartApp.shown(main).getChildFragmentManager().getFragments())
                if (f instanceof ChatSettingsFragment2 && f.getView() != null && !f.isHidden()) found[0] = f;
            return found[0] != null;
        }, 10_000, "the security tab");
        return (ChatSettingsFragment2) found[0];
    }

    /** The section's ⋮ tapped and the entry of that title tapped in the menu it opens. */
    private static void menu(ChatSettingsFragment2 security, String entry) throws Exception {
        security.getView().findViewById(R.id.key_backup_menu).performClick();
        StartApp.idleFor(100);
        // Robolectric's application shadow keeps the latest popup window, which is the menu the ⋮
        // tap just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView(), entry);
        StartApp.idleFor(100);
    }

    /** Taps the row (a view with that description, or the clickable parent of that text) under root. */
    private static void click(View root, String text) {
        View hit = StartApp.labelled(root, text);
        if (hit == null) throw new AssertionError("no control " + text);
        hit.performClick();
    }

    /** Types the phrase into the app's passphrase dialog and presses its confirm button (the negative slot). */
    private static void answer(String phrase) throws Exception {
        // The idle lets the dialog opened by the last tap become the latest dialog before it is
        // read.
        StartApp.idleFor(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.findViewById(android.R.id.content), EditText.class)).setText(phrase);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /** The stand-in's list of the users this account blocks (api/plugs/blocked), as JSON. */
    private static String blocked(String token) {
        try {
            // Trimmed so that callers can compare the body against "[]" exactly.
            return StartApp.call("GET", "api/plugs/blocked", token, null).body.trim();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the whole reply so callers can check its code: 200 while a backup exists, 404 once
     * it is disabled. Exceptions become AssertionError so that idleUntil lambdas can call it.
     */
    private static StartApp.Reply vault(String token) {
        try {
            return StartApp.call("GET", "api/users/keyvault", token, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
