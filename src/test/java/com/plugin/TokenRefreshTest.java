/*
 * Checks the app's token refresh against the local server. One test expires access tokens on the
 * server and opens a screen that loads plugs, then expects new tokens that the server accepts. The
 * other logs out on the server and expects the local session to end and the login screen to show a
 * toast. After each test the socket is disconnected so no connection carries over into the next
 * one.
 */
package com.plugin;

import static com.plugin.StartApp.hasText;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Instrumentation;
import androidx.navigation.fragment.NavHostFragment;
import com.plugin.data.SocketManager;
import com.plugin.data.TokenManager;
import com.plugin.ui.MainActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The token refresh: once the access token has run out, a REST call that the server answers with 401 makes the
 * app trade its refresh token for new tokens and repeat the call, so the user stays signed in; a refused refresh
 * ends the session, and the login screen says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TokenRefreshTest {

    @BeforeClass
    public static void serve() throws Exception {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @After
    public void leave() throws Exception {
        // Disconnecting and idling briefly keeps one test's socket from reconnecting or delivering
        // events during the next.
        SocketManager.disconnect();
        StartApp.idleFor(100);
    }

    @Test
    public void aCallRefusedForAnExpiredTokenIsRefreshedAndRepeated() throws Exception {
        // The nanoTime suffix, taken modulo 100000, gives each run a fresh username.
        MainActivity main = new StartApp().signIn("talice" + System.nanoTime() % 100000);
        JSONObject bob = StartApp.account("tbob");
        String expired = TokenManager.INSTANCE.getAccessToken();
        // The plug is made while the token is still valid, so Bob is among the plugs the screen
        // lists after the expiry.
        assertEquals(200, StartApp.call("POST", "api/plugs/" + bob.getJSONObject("user").getInt("id"), expired, null).code);
        // From here on the server refuses the token the app holds, so the next REST call gets a
        // 401.
        StartApp.server.expireAccessTokens();

        String bobName = bob.getJSONObject("user").getString("username");
        openNewGroup(main);
        idleUntil(() -> main.findViewById(R.id.rv_group_members) != null
                && hasText(main.findViewById(R.id.rv_group_members), bobName), 15_000, "bob among my plugs");
        // The token manager now holds a different token, and the server accepts it for a plain
        // profile read.
        assertNotEquals(expired, TokenManager.INSTANCE.getAccessToken());
        assertEquals(200, StartApp.call("GET", "api/users/me", TokenManager.INSTANCE.getAccessToken(), null).code);
    }

    @Test
    public void aRefusedRefreshEndsTheSessionAndTheLoginScreenSaysSo() throws Exception {
        StartApp host = new StartApp();
        MainActivity main = host.signIn("xalice" + System.nanoTime() % 100000);
        // Signed out elsewhere: the server drops the access token and its refresh token.
        assertEquals(200, StartApp.call("POST", "api/auth/logout", TokenManager.INSTANCE.getAccessToken(), null).code);

        // Opening the screen makes a REST call with the dropped token, and its refresh is then
        // refused.
        openNewGroup(main);
        idleUntil(() -> !TokenManager.INSTANCE.isLoggedIn(), 15_000, "the session ended");
        // The user comes back to the app.
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnResume(main);
        host.follow("com.plugin.ui.LoginActivity");
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
    }

    /** The new-group screen, which lists my plugs from the server. */
    private static void openNewGroup(MainActivity main) {
        ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host)).getNavController()
                .navigate(R.id.groupAddFragment);
    }
}
