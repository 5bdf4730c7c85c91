/*
 * Drives the own profile screen and the privacy tab's alias section by tapping controls found by
 * their text or description. After each change it reads the account back through StartApp.call to
 * check that the change landed. Each test signs in a name ending in System.nanoTime() modulo
 * 100000, so reruns usually get a new account. tap finds and clicks a labelled view, shownDialog
 * waits for a titled dialog, and pick answers the photo picker the app has just asked for. me()
 * must run while TokenManager holds the signed-in user's token.
 */
package com.plugin;

import static com.plugin.StartApp.idleUntil;
import static com.plugin.StartApp.labelled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import app.backup.PrivacyFragment;
import app.binding.AliasSectionBinding;
import com.plugin.data.TokenManager;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.ProfileFragment;
import com.plugin.ui.settings.SettingsFragment;
import java.io.File;
import java.io.FileOutputStream;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The own profile screen and the alias section of its privacy settings, driven by their labelled controls against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @BeforeClass
    public static void serve() throws Exception {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void theProfileSavedWithSaveIsReadBackFromTheStandIn() throws Exception {
        ProfileFragment profile = openProfile(new StartApp().signIn("psave" + System.nanoTime() % 100000));
        profile.binding.statusInput.setText("Out walking");
        profile.binding.bioInput.setText("Maps and mountains");
        profile.binding.linkInput.setText("example.org/me");
        // Each Add tap comes before Save, so the link and the tag are part of what Save sends.
        tap(profile.getView(), "Add link");
        profile.binding.tagInput.setText("hiking");
        tap(profile.getView(), "Add tag");
        tap(profile.getView(), "Save");
        // Waits for the toast as the sign that the save finished, because reading me() earlier
        // could return the old record.
        idleUntil(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()), 10_000, "the save");

        JSONObject me = me();
        assertEquals("Out walking", me.getString("status_text"));
        assertEquals("Maps and mountains", me.getString("bio"));
        assertEquals("https://example.org/me", me.getJSONArray("links").getJSONObject(0).getString("url"));
        assertEquals("hiking", me.getJSONArray("tags").getString(0));
    }

    @Test
    public void eachProfileControlDoesWhatItReads() throws Exception {
        StartApp app = new StartApp();
        MainActivity main = app.signIn("pwalk" + System.nanoTime() % 100000);
        ProfileFragment profile = openProfile(main);

        tap(profile.getView(), "Edit display name");
        // shownDialog returns only once a showing dialog holds this title, so the EditText lookup
        // below runs on the name dialog.
        Dialog names = shownDialog("Display name");
        ((EditText) StartApp.find(names.getWindow().getDecorView(), EditText.class)).setText("Zed Walker");
        tap(names.getWindow().getDecorView(), "Save");
        // Polls the server's record for the new name, not the screen.
        idleUntil(() -> "Zed Walker".equals(me().optString("display_name")), 10_000, "the display name saved");

        tap(profile.getView(), "Edit avatar");
        // pick answers the picker intent that the Edit avatar tap started.
        pick(main, "avatar.png");
        idleUntil(() -> !me().isNull("avatar_url"), 10_000, "the avatar uploaded");
        // Uploading an avatar must leave the cover untouched, so cover_url is still null.
        assertTrue(me().isNull("cover_url"));

        tap(profile.getView(), "Edit cover photo");
        pick(main, "cover.png");
        // Picking a cover opens a dialog to position it. Dismissing that dialog ends this step,
        // and no cover upload is checked.
        shownDialog("Position cover photo").dismiss();

        tap(profile.getView(), "Sign out");
        // The confirmation dialog has its own Sign out button, so the search runs inside its
        // window, not on the profile.
        tap(shownDialog("Sign out").getWindow().getDecorView(), "Sign out");
        // StartApp.follow is given the login activity's class name as the screen that comes next.
        app.follow("com.plugin.ui.LoginActivity");
    }

    @Test
    public void theAliasSwitchAndPhotoReachTheStandIn() throws Exception {
        MainActivity main = new StartApp().signIn("palias" + System.nanoTime() % 100000);
        tap(openProfile(main).getView(), "Privacy settings");
        PrivacyFragment[] found = new PrivacyFragment[1];
        idleUntil(() -> {
            Fragment shown = StartApp.shown(main);
            if (!(shown instanceof SettingsFragment)) return false;
            // Keeps the PrivacyFragment child only once it has a view; the lambda stores it
            // through the array because it cannot assign a local.
            for (Fragment f : shown.getChildFragmentManager().getFragments()) if (f instanceof PrivacyFragment && f.getView() != null) found[0] = (PrivacyFragment) f;
            return found[0] != null;
        }, 10_000, "the privacy tab");
        AliasSectionBinding alias = found[0].binding.aliasSection;
        // The tab's own load of the account ends with its progress bar hidden: a reply landing after the save would
        // put the old, empty alias name back, and the switch would then ask for a name.
        idleUntil(() -> found[0].binding.progress.getVisibility() != View.VISIBLE && alias.aliasSwitch.isEnabled(), 10_000, "the privacy tab loaded");

        alias.nameInput.setText("Night Owl");
        tap(alias.getRoot(), "Save");
        // The switch must be enabled again too, because it is tapped next.
        idleUntil(() -> "Night Owl".equals(me().optString("alias_name")) && alias.aliasSwitch.isEnabled(), 10_000, "the alias name saved");
        tap(alias.getRoot(), "Use an alias");
        idleUntil(() -> alias.aliasSwitch.isChecked() && alias.aliasSwitch.isEnabled() && me().optInt("alias_enabled") == 1, 10_000, "the alias switched on");

        tap(alias.getRoot(), "Choose photo");
        pick(main, "alias.png");
        // The toast marks the end of the alias photo upload; only then is alias_avatar read from
        // the server.
        idleUntil(() -> "Alias photo updated".equals(ShadowToast.getTextOfLatestToast()), 10_000, "the alias photo toast");
        assertTrue(!me().isNull("alias_avatar"));
    }

    /** The profile tab of the bottom bar, tapped; the profile screen once it has loaded (Save enabled). */
    private static ProfileFragment openProfile(MainActivity main) throws Exception {
        // R.id.profileFragment is the bottom-bar item for the own profile.
        main.findViewById(R.id.profileFragment).performClick();
        // profileLoaded is the fragment's own flag. Waiting for it keeps later taps off controls
        // that are not ready yet.
        idleUntil(() -> StartApp.shown(main) instanceof ProfileFragment && ((ProfileFragment) StartApp.shown(main)).profileLoaded, 10_000, "the profile");
        return (ProfileFragment) StartApp.shown(main);
    }

    /** Taps the shown control under root whose text or content description is the label. */
    private static void tap(View root, String label) throws InterruptedException {
        View view = labelled(root, label);
        // Fails with the missing label in the message, not with a NullPointerException on the
        // click.
        if (view == null) throw new AssertionError("no control labelled " + label);
        view.performClick();
        // The short idle lets the click's immediate work run before the next step looks at the
        // screen.
        StartApp.idleFor(100);
    }

    /** The dialog now shown with this title. */
    private static Dialog shownDialog(String title) throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StartApp.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title), 10_000, "the dialog " + title);
        return ShadowDialog.getLatestDialog();
    }

    /** The photo picker the app opened answers with a small PNG, as the user picks one. */
    private static void pick(Activity activity, String name) throws Exception {
        // peek leaves the started intent in the queue; it is removed only at the end, after the
        // result has been delivered.
        Intent asked = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        File file = new File(activity.getCacheDir(), name);
        // A 64 by 64 bitmap filled with one colour and written as PNG into the cache dir becomes
        // the file the user picks.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366AA);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file's URI against the very intent that was asked for, as
        // the picker would.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Removes that intent, so the next pick peeks the picker that the next tap starts, not
        // this one.
        shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The account's own record as the stand-in holds it. */
    private static JSONObject me() {
        try {
            // Wraps checked exceptions in AssertionError so that idleUntil lambdas can call me()
            // directly.
            return new JSONObject(StartApp.call("GET", "api/users/me", TokenManager.INSTANCE.getAccessToken(), null).body);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
