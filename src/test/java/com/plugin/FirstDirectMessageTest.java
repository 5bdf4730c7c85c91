/*
 * Runs the first end-to-end path through the app's own screens. The app is launched to its login
 * screen and a new account is signed up, which leads on to the main screen. There the test checks
 * the bottom navigation and an empty conversations list. A second account is registered over REST
 * and sends two direct messages. The first must appear as a row and then in the opened chat, and
 * the second must arrive while the chat is open. chatView gives the waits the chat's view only
 * while a ChatFragment is shown.
 */
package com.plugin;

import static com.plugin.StartApp.hasText;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.ChatFragment;
import java.io.IOException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The first end-to-end run, through the app's own screens against the stand-in server: a new
 * account is made on the login screen, the main screen shows its bottom navigation and the
 * conversations list; a second account (made over REST, writing on its own socket) sends a direct
 * message, which shows in the conversations list and in the first account's chat, and a second
 * message arrives live while the chat is open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstDirectMessageTest {

    @BeforeClass
    public static void serve() throws IOException {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void aNewAccountReadsADirectMessageFromAnother() throws Exception {
        StartApp host = new StartApp();
        host.launch();
        // With no one signed in, the launch leads to the login screen, which is followed by class
        // name.
        Activity login = host.follow("com.plugin.ui.LoginActivity");
        StartApp.signUp(login, "alice", "alice-password-1");
        MainActivity main = (MainActivity) host.follow("com.plugin.ui.MainActivity");

        BottomNavigationView nav = main.findViewById(R.id.bottom_nav);
        // The bottom navigation has five destinations.
        assertEquals(5, nav.getMenu().size());
        main.findViewById(R.id.messagesFragment).performClick();
        idleUntil(() -> main.findViewById(R.id.convs_list) != null, 10_000, "the conversations list");
        // A fresh account has no conversations, so the list starts empty.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.convs_list)).getChildCount());

        String bobToken = StartApp.register("bob");
        // Alice's id comes from the app's TokenManager after her sign-up and is the recipient of
        // Bob's messages.
        int aliceId = com.plugin.data.TokenManager.INSTANCE.getUserId();
        StartApp.sendDm(bobToken, aliceId, "Hello Alice, this is Bob");
        idleUntil(() -> hasText(main.findViewById(R.id.convs_list), "@bob"), 20_000, "bob's row in the conversations list");
        StartApp.screenshot(main, "conversations");

        ((RecyclerView) main.findViewById(R.id.convs_list)).getChildAt(0).performClick();
        idleUntil(() -> chatView(main) != null && hasText(chatView(main), "Hello Alice, this is Bob"), 20_000,
                "bob's message in the chat");

        // Sent while the chat is open; it must show up without reopening the chat.
        StartApp.sendDm(bobToken, aliceId, "Are you there?");
        idleUntil(() -> hasText(chatView(main), "Are you there?"), 20_000, "the live message in the chat");
        StartApp.screenshot(main, "chat");
    }

    /**
     * Null unless a ChatFragment is the shown fragment, so the waits keep polling while navigation
     * is still under way.
     */
    static View chatView(MainActivity main) {
        Fragment shown = StartApp.shown(main);
        return shown instanceof ChatFragment ? shown.getView() : null;
    }
}
