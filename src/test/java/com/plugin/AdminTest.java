package com.plugin;

import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.AdminFragment;
import com.plugin.ui.fragments.AdminInspectFragment;
import com.plugin.ui.fragments.ProfileFragment;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The admin panel, opened from the admin badge on the profile tab: a user found by the search and banned there, a
 * picked user's chat read in Inspect, and the search refused once the account is no longer an admin.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdminTest {

    @BeforeClass
    public static void serve() throws Exception {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void anAdminFindsAUserAndBansThem() throws Exception {
        JSONObject bob = StartApp.account("abob");
        String bobName = bob.getJSONObject("user").getString("username");
        AdminFragment panel = openPanel("aadmin" + System.nanoTime() % 100000);

        search(panel, bobName);
        idleUntil(() -> panel.binding.subtitleText.getText().toString().startsWith("@" + bobName + "  ·  ID"), 10_000, "bob picked");
        panel.binding.primaryButton.performClick();
        idleUntil(() -> ("✓ Banned: " + bobName).equals(panel.binding.statusLabel2.getText().toString()), 10_000, "the ban confirmed");
        assertEquals("Unban", panel.binding.primaryButton.getText().toString());

        assertEquals(401, StartApp.call("GET", "api/users/me", bob.getString("accessToken"), null).code);
        StartApp.Reply login = StartApp.call("POST", "api/auth/login", null,
                new JSONObject().put("usernameOrEmail", bobName).put("password", bobName + "-password"));
        assertEquals(login.body, 403, login.code);
    }

    @Test
    public void theSearchIsRefusedOnceTheAccountIsNoLongerAnAdmin() throws Exception {
        String carol = StartApp.account("acarol").getJSONObject("user").getString("username");
        AdminFragment panel = openPanel("ademoted" + System.nanoTime() % 100000);
        StartApp.server.setAdmin(com.plugin.data.TokenManager.INSTANCE.getUsername(), false);

        search(panel, carol);
        idleUntil(() -> "⚠ Forbidden — this account isn't an admin".equals(panel.binding.statusLabel2.getText().toString()), 10_000, "the refusal");
        assertEquals(0, panel.binding.rowFive.getChildCount());
        assertNull(panel.getViewModel().selectedUser);
    }

    @Test
    public void inspectShowsAPickedUsersChatAndBackFindsTheirCard() throws Exception {
        JSONObject dave = StartApp.account("adave"), erin = StartApp.account("aerin");
        String daveName = dave.getJSONObject("user").getString("username");
        String erinHandle = "@" + erin.getJSONObject("user").getString("username");
        StartApp.sendDm(dave.getString("accessToken"), CloseFriendsTest.idOf(erin), "Lunch at noon?");
        AdminFragment panel = openPanel("ainspector" + System.nanoTime() % 100000);
        MainActivity main = (MainActivity) panel.requireActivity();

        search(panel, daveName);
        idleUntil(() -> panel.binding.subtitleText.getText().toString().startsWith("@" + daveName + "  ·  ID"), 10_000, "dave picked");
        StartApp.labelled(panel.getView(), "Inspect chats").performClick();
        idleUntil(() -> StartApp.shown(main) instanceof AdminInspectFragment && StartApp.hasText(StartApp.shown(main).getView(), erinHandle), 10_000, "dave's chats");
        AdminInspectFragment inspect = (AdminInspectFragment) StartApp.shown(main);
        MediaJobsTest.tapLabel(inspect.binding.conversationList, erinHandle);
        idleUntil(() -> StartApp.hasText(inspect.binding.recycler, "Lunch at noon?"), 10_000, "the chat's messages");
        assertTrue("Close shows", inspect.binding.closeInspectButton.isShown() && inspect.binding.closeInspectButton.getHeight() > 0);

        inspect.binding.backButton.performClick();
        idleUntil(() -> StartApp.shown(main) instanceof AdminFragment && ((AdminFragment) StartApp.shown(main)).isViewReady(), 10_000, "the panel again");
        AdminFragment again = (AdminFragment) StartApp.shown(main);
        idleUntil(() -> again.binding.infoCard.isShown() && again.binding.subtitleText.getText().toString().startsWith("@" + daveName), 10_000, "dave's card back");
    }

    /** A new account made admin on the stand-in, signed in; the admin panel as its profile's admin badge opens it, loaded. */
    static AdminFragment openPanel(String username) throws Exception {
        MainActivity main = new StartApp().signIn(username);
        StartApp.server.setAdmin(username, true);
        idleUntil(com.plugin.data.SocketManager.INSTANCE::isConnected, 10_000, "the socket");
        main.findViewById(R.id.profileFragment).performClick();
        idleUntil(() -> StartApp.shown(main) instanceof ProfileFragment && ((ProfileFragment) StartApp.shown(main)).binding != null
                && ((ProfileFragment) StartApp.shown(main)).binding.adminBadge.getVisibility() == View.VISIBLE, 10_000, "the admin badge");
        ((ProfileFragment) StartApp.shown(main)).binding.adminBadge.performClick();
        idleUntil(() -> StartApp.shown(main) instanceof AdminFragment && ((AdminFragment) StartApp.shown(main)).isViewReady(), 10_000, "the admin panel");
        AdminFragment panel = (AdminFragment) StartApp.shown(main);
        // The panel's own loads done (the online list, the admin among them, and the global settings) before a test acts.
        idleUntil(() -> panel.binding.rowSix.getChildCount() > 0 && panel.getViewModel().settingsState.getValue() != null, 10_000, "the panel loaded");
        return panel;
    }

    /** The name typed into the panel's search field and its Search button pressed. */
    static void search(AdminFragment panel, String query) {
        panel.binding.searchInput.setText(query);
        panel.binding.statusLabel15.performClick();
    }
}
