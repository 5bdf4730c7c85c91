package com.plugin;

import static com.plugin.StartApp.hasText;
import static com.plugin.StartApp.idleUntil;
import static com.plugin.StartApp.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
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
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Screens reached from the main screen by taps alone, against the stand-in: the Plugs tab (my plugs, a plug's
 * profile), a new group whose chat goes Back to the conversation list, and the map range that map settings'
 * "Apply range" shows on the range map and saves there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationJobsTest {

    @BeforeClass
    public static void serve() throws Exception {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void thePlugsTabListsMyPlugsAndOpensAPlugsProfile() throws Exception {
        MainActivity main = new StartApp().signIn("navplugs");
        openPlugsProfile(main, StartApp.account("navbob"));
    }

    /** The account plugged into over the stand-in, then its profile as the user opens it: the Plugs tab, its row among my plugs. */
    static UserProfileFragment openPlugsProfile(MainActivity main, JSONObject bob) throws Exception {
        plug(bob);
        main.findViewById(R.id.mainFragment).performClick();
        idleUntil(() -> shown(main) instanceof PlugsFragment && shown(main).getView() != null, 10_000, "the Plugs tab");
        RecyclerView myPlugs = main.findViewById(R.id.recycler_my_plugs);
        idleUntil(() -> hasText(myPlugs, name(bob)), 10_000, "bob among my plugs");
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

        newGroup(main);
        RecyclerView members = main.findViewById(R.id.rv_group_members);
        idleUntil(() -> hasText(members, name(bob)), 10_000, "bob among my plugs on the new-group screen");
        members.getChildAt(0).performClick();
        ((TextView) main.findViewById(R.id.et_group_name)).setText("Hikers");
        main.findViewById(R.id.btn_create_group).performClick();
        idleUntil(() -> shown(main) instanceof GroupChatFragment, 10_000, "the new group's chat");
        JSONArray bobsGroups = new JSONArray(StartApp.call("GET", "api/groups", bob.getString("accessToken"), null).body);
        assertEquals("Hikers", bobsGroups.getJSONObject(0).getString("name"));

        main.getOnBackPressedDispatcher().onBackPressed();
        idleUntil(() -> shown(main) instanceof MessagesFragment && shown(main).getView() != null, 10_000, "the conversation list");
        newGroup(main);
        main.getOnBackPressedDispatcher().onBackPressed();
        idleUntil(() -> shown(main) instanceof MessagesFragment && shown(main).getView() != null, 10_000, "the conversation list again");
        // The list is the bottom of the stack: Back leaves the app rather than showing the first form again.
        main.getOnBackPressedDispatcher().onBackPressed();
        StartApp.idleFor(200);
        assertTrue(main.isFinishing());
    }

    @Test
    public void applyRangeInMapSettingsShowsTheRangeOnTheRangeMapWhoseSaveKeepsIt() throws Exception {
        MainActivity main = new StartApp().signIn("navrange");
        String token = TokenManager.INSTANCE.getAccessToken();
        MapTest.openMap(main);
        main.findViewById(R.id.map_settings_button).performClick();
        MapSettingsFragment[] found = new MapSettingsFragment[1];
        idleUntil(() -> {
            Fragment settings = shown(main);
            if (!(settings instanceof SettingsFragment)) return false;
            for (Fragment f : settings.getChildFragmentManager().getFragments()) {
                if (f instanceof MapSettingsFragment && ((MapSettingsFragment) f).currentMap != null
                        && ((MapSettingsFragment) f).pendingRequests == 0) found[0] = (MapSettingsFragment) f;
            }
            return found[0] != null;
        }, 10_000, "the map settings loaded");
        found[0].binding.rangeSlider.setValues(3f, 20f);
        found[0].binding.applyRangeButton.performClick();

        idleUntil(() -> shown(main) instanceof AdminRangeFragment && shown(main).getView() != null, 10_000, "the range map");
        AdminRangeBinding range = ((AdminRangeFragment) shown(main)).binding;
        assertEquals("Blind spot 3 km  \u00b7  max range 20 km", range.rangeLabel.getText().toString());
        range.saveButton.performClick();
        idleUntil(() -> SettingsTest.mapMe(token).contains("\"map_min_range_km\":3")
                && SettingsTest.mapMe(token).contains("\"map_max_range_km\":20"), 10_000, "the range saved");
        idleUntil(() -> shown(main) instanceof SettingsFragment, 10_000, "the way back to settings");
    }

    /** The conversation list's + and its "New group" entry; waits for the new-group screen. */
    private static void newGroup(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.fab).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        CloseFriendsTest.findDescribed(menu, "New group").performClick();
        idleUntil(() -> shown(main) instanceof CreateGroupFragment && shown(main).getView() != null
                && NavHostFragment.findNavController(shown(main)).getCurrentDestination().getId() == R.id.groupAddFragment,
                10_000, "the new-group screen");
    }

    /** The signed-in user plugs into the account, over the stand-in's REST side. */
    private static void plug(JSONObject account) throws Exception {
        int id = account.getJSONObject("user").getInt("id");
        assertEquals(200, StartApp.call("POST", "api/plugs/" + id, TokenManager.INSTANCE.getAccessToken(), null).code);
    }

    private static String name(JSONObject account) {
        return account.optJSONObject("user").optString("username");
    }
}
