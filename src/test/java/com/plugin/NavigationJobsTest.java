/*
 * Drives the signed-in main screen by taps and waits, then checks each screen it reaches against
 * what the REST side reached through StartApp.call reports. Each test signs in through StartApp,
 * clicks views, and polls with idleUntil until StartApp.shown reports the expected fragment with a
 * view and the wanted text. The class-wide serve and stopServing run once around all tests, so
 * every account and plug made here lives on the same server for the whole run. openPlugsProfile is
 * also used by SecuritySettingsTest. plug must run while TokenManager holds the signed-in user's
 * token.
 */
package com.plugin;

import static com.plugin.StartApp.find;
import static com.plugin.StartApp.hasText;
import static com.plugin.StartApp.idleUntil;
import static com.plugin.StartApp.labelled;
import static com.plugin.StartApp.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.binding.AdminRangeBinding;
import com.plugin.data.TokenManager;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.AdminRangeFragment;
import com.plugin.ui.fragments.CreateGroupFragment;
import com.plugin.ui.fragments.GroupChatFragment;
import com.plugin.ui.fragments.MessagesFragment;
import com.plugin.ui.fragments.PlugsFragment;
import com.plugin.ui.fragments.UserProfileFragment;
import com.plugin.ui.map.MapSettingsFragment;
import com.plugin.ui.settings.SettingsFragment;
import com.plugin.ui.views.PlugAnimationView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Screens reached from the main screen by taps alone, against the stand-in: the bottom navigation's labels, the
 * Plugs tab (my plugs, a plug's profile, its search and plugging in from a found user's profile), a new group whose
 * chat goes Back to the conversation list, and the map range that map settings' "Apply range" shows on the range map
 * and saves there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationJobsTest {

    /**
     * Runs once before any test, because every signIn, account and call below depends on what
     * StartApp.serve sets up.
     */
    @BeforeClass
    public static void serve() throws Exception {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void thePlugsTabListsMyPlugsOpensAPlugsProfileAndPlugsInWithSomeoneItsSearchFinds() throws Exception {
        MainActivity main = new StartApp().signIn("navplugs");
        JSONObject bob = StartApp.account("navbob");
        JSONObject carol = StartApp.account("navcarol");

        // Every tab of the bottom navigation shows its label, not only the selected one.
        for (String tab : new String[] {"Messages", "Groups", "Plugs", "Map", "Profile"}) {
            // StartApp.first walks the bar's views for a shown TextView whose text equals the tab
            // name exactly. The name doubles as the failure message, so a missing label says which
            // tab it was.
            assertTrue(tab, StartApp.first(main.findViewById(R.id.bottom_nav),
                    v -> v instanceof TextView && v.isShown() && tab.contentEquals(((TextView) v).getText())) != null);
        }
        // Plugs into bob first, then leaves his profile on top, so the Back press below returns to
        // the Plugs tab.
        openPlugsProfile(main, bob);

        // Back on the tab, the filter offers to search all users for carol; the search, cleared and typed again,
        // shows her again, and her profile's Plug in plays the plug animation, which closes itself.
        main.getOnBackPressedDispatcher().onBackPressed();
        // Waiting for the view as well as the fragment class keeps findViewById below from running
        // against a tab that is still being created.
        idleUntil(() -> shown(main) instanceof PlugsFragment && shown(main).getView() != null, 10_000, "the Plugs tab again");
        ((TextView) main.findViewById(R.id.edit_search_query)).setText(name(carol));
        String searchAll = "Search all users for \u201c" + name(carol) + "\u201d";
        idleUntil(() -> labelled(main.getWindow().getDecorView(), searchAll) != null, 10_000, "the offer to search all users");
        labelled(main.getWindow().getDecorView(), searchAll).performClick();
        RecyclerView results = main.findViewById(R.id.recycler_search);
        idleUntil(() -> results.isShown() && hasText(results, name(carol)), 10_000, "carol among the search results");
        // Switching the mode is what clears the search field. The short idle lets that settle
        // before the name is typed again into the user search field, so the wait below sees
        // results for the new text.
        main.findViewById(R.id.btn_mode_followers).performClick();
        StartApp.idleFor(600);
        ((TextView) main.findViewById(R.id.edit_search_user)).setText(name(carol));
        idleUntil(() -> results.isShown() && hasText(results, name(carol)), 10_000, "carol found again after the field was cleared");
        // Taps the first row, which the test takes to be carol; if it is someone else, the profile
        // wait below fails on her name.
        results.getChildAt(0).performClick();
        idleUntil(() -> shown(main) instanceof UserProfileFragment && shown(main).getView() != null
                && hasText(shown(main).getView(), name(carol)), 10_000, "carol's profile");
        View plugIn = ((UserProfileFragment) shown(main)).binding.plugButton;
        // A click before any listener is attached would do nothing, so the wait holds until the
        // button has one.
        idleUntil(plugIn::hasOnClickListeners, 10_000, "the plug button");
        plugIn.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Until the animation opens, the latest dialog is still the confirmation that was just
        // answered. The wait therefore looks for a PlugAnimationView inside the latest dialog's
        // window.
        idleUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), PlugAnimationView.class) != null,
                10_000, "the plug animation");
        // Holding this dialog lets the next check watch the animation itself close, not whatever
        // dialog comes later.
        Dialog animation = ShadowDialog.getLatestDialog();
        // The plug button's alpha coming back to 1 is read as the profile being shown normally
        // again after the animation.
        idleUntil(() -> !animation.isShowing() && plugIn.getAlpha() == 1f, 10_000, "the animation closed on the plugged profile");
    }

    /** The account plugged into over the stand-in, then its profile as the user opens it: the Plugs tab, its row among my plugs. */
    static UserProfileFragment openPlugsProfile(MainActivity main, JSONObject bob) throws Exception {
        // Plugging in over REST first means my plugs already lists bob when the tab loads.
        plug(bob);
        // R.id.mainFragment is the bottom-bar item that opens the Plugs tab.
        main.findViewById(R.id.mainFragment).performClick();
        idleUntil(() -> shown(main) instanceof PlugsFragment && shown(main).getView() != null, 10_000, "the Plugs tab");
        RecyclerView myPlugs = main.findViewById(R.id.recycler_my_plugs);
        idleUntil(() -> hasText(myPlugs, name(bob)), 10_000, "bob among my plugs");
        // Taps the first row of my plugs, taken to be bob's; the wait below confirms his name is
        // on the profile that opens.
        myPlugs.getChildAt(0).performClick();

        idleUntil(() -> shown(main) instanceof UserProfileFragment && shown(main).getView() != null
                && hasText(shown(main).getView(), name(bob)), 10_000, "bob's profile");
        return (UserProfileFragment) shown(main);
    }

    @Test
    public void aNewGroupsChatGoesBackToTheConversationListWhereAnotherGroupCanBeStarted() throws Exception {
        MainActivity main = new StartApp().signIn("navgroup");
        JSONObject bob = StartApp.account("navgbob");
        plug(bob);

        // newGroup returns only once the new-group screen is on groupAddFragment, so the member
        // list below belongs to it.
        newGroup(main);
        RecyclerView members = main.findViewById(R.id.rv_group_members);
        idleUntil(() -> hasText(members, name(bob)), 10_000, "bob among my plugs on the new-group screen");
        // Tapping bob's row selects him as the group's one member.
        members.getChildAt(0).performClick();
        ((TextView) main.findViewById(R.id.et_group_name)).setText("Hikers");
        main.findViewById(R.id.btn_create_group).performClick();
        idleUntil(() -> shown(main) instanceof GroupChatFragment, 10_000, "the new group's chat");
        // Reads the groups with bob's own token, which shows the group reached the server with him
        // in it. Index 0 takes it to be his only group.
        JSONArray bobsGroups = new JSONArray(StartApp.call("GET", "api/groups", bob.getString("accessToken"), null).body);
        assertEquals("Hikers", bobsGroups.getJSONObject(0).getString("name"));

        // Back from the chat must land on the conversation list, not on the form that created the
        // group.
        main.getOnBackPressedDispatcher().onBackPressed();
        idleUntil(() -> shown(main) instanceof MessagesFragment && shown(main).getView() != null, 10_000, "the conversation list");
        // Opening a second form and leaving it with Back checks that the + still works after
        // returning, and that the form is not left on the stack.
        newGroup(main);
        main.getOnBackPressedDispatcher().onBackPressed();
        idleUntil(() -> shown(main) instanceof MessagesFragment && shown(main).getView() != null, 10_000, "the conversation list again");
        // The list is the bottom of the stack: Back leaves the app rather than showing the first form again.
        main.getOnBackPressedDispatcher().onBackPressed();
        // The short idle lets the last Back press reach the activity before isFinishing is read.
        StartApp.idleFor(200);
        assertTrue(main.isFinishing());
    }

    @Test
    public void applyRangeInMapSettingsShowsTheRangeOnTheRangeMapWhoseSaveKeepsIt() throws Exception {
        MainActivity main = new StartApp().signIn("navrange");
        // Read right after signIn, while TokenManager holds this account's token, so the saved
        // range can be checked later even if the app's state changes.
        String token = TokenManager.INSTANCE.getAccessToken();
        MapTest.openMap(main);
        main.findViewById(R.id.map_settings_button).performClick();
        // A one-element array lets the lambda hand the fragment out, because a lambda can only
        // capture effectively final locals.
        MapSettingsFragment[] found = new MapSettingsFragment[1];
        idleUntil(() -> {
            Fragment settings = shown(main);
            if (!(settings instanceof SettingsFragment)) return false;
            for (Fragment f : settings.getChildFragmentManager().getFragments()) {
                // MapSettingsFragment is a child of SettingsFragment. It counts as found only once
                // currentMap is set and pendingRequests is 0, so the range is not set on a screen
                // that is still loading.
                if (f instanceof MapSettingsFragment && ((MapSettingsFragment) f).currentMap != null
                        && ((MapSettingsFragment) f).pendingRequests == 0) found[0] = (MapSettingsFragment) f;
            }
            return found[0] != null;
        }, 10_000, "the map settings loaded");
        // Moves the slider's two thumbs to 3 and 20; the range map's label below reads them back
        // as kilometres.
        found[0].binding.rangeSlider.setValues(3f, 20f);
        found[0].binding.applyRangeButton.performClick();

        idleUntil(() -> shown(main) instanceof AdminRangeFragment && shown(main).getView() != null, 10_000, "the range map");
        AdminRangeBinding range = ((AdminRangeFragment) shown(main)).binding;
        assertEquals("Blind spot 3 km  \u00b7  max range 20 km", range.rangeLabel.getText().toString());
        range.saveButton.performClick();
        // SettingsTest.mapMe returns the account's map settings as JSON text. Both keys must show
        // the chosen numbers before the save counts as done.
        idleUntil(() -> SettingsTest.mapMe(token).contains("\"map_min_range_km\":3")
                && SettingsTest.mapMe(token).contains("\"map_max_range_km\":20"), 10_000, "the range saved");
        // After Save, the range map hands control back to the settings screen.
        idleUntil(() -> shown(main) instanceof SettingsFragment, 10_000, "the way back to settings");
    }

    /** The conversation list's + and its "New group" entry; waits for the new-group screen. */
    private static void newGroup(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.fab).performClick();
        // The + opens a popup menu. Robolectric's shadow of the application keeps the most recent
        // popup window, and its content view holds the menu entries.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        CloseFriendsTest.findDescribed(menu, "New group").performClick();
        // Besides the fragment class, the nav controller's current destination must be
        // groupAddFragment, which pins the exact screen.
        idleUntil(() -> shown(main) instanceof CreateGroupFragment && shown(main).getView() != null
                && NavHostFragment.findNavController(shown(main)).getCurrentDestination().getId() == R.id.groupAddFragment,
                10_000, "the new-group screen");
    }

    /** The signed-in user plugs into the account, over the stand-in's REST side. */
    private static void plug(JSONObject account) throws Exception {
        // StartApp.account returns JSON with the user's id under user.id.
        int id = account.getJSONObject("user").getInt("id");
        // The call carries the signed-in user's token, so that user is the one who plugs in. Any
        // status other than 200 fails the test at this point.
        assertEquals(200, StartApp.call("POST", "api/plugs/" + id, TokenManager.INSTANCE.getAccessToken(), null).code);
    }

    private static String name(JSONObject account) {
        // If the user object is missing, optJSONObject returns null and the optString call throws
        // NullPointerException.
        return account.optJSONObject("user").optString("username");
    }
}
