package com.plugin;

import static com.plugin.StartApp.hasText;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.ChatFragment;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;
import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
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
        Activity login = host.follow("com.plugin.ui.LoginActivity");
        StartApp.signUp(login, "alice", "alice-password-1");
        MainActivity main = (MainActivity) host.follow("com.plugin.ui.MainActivity");

        BottomNavigationView nav = main.findViewById(R.id.bottom_nav);
        assertEquals(5, nav.getMenu().size());
        main.findViewById(R.id.messagesFragment).performClick();
        idleUntil(() -> main.findViewById(R.id.convs_list) != null, 10_000, "the conversations list");
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.convs_list)).getChildCount());

        JSONObject bob = register("bob", "bob-password-1");
        Socket bobSocket = connect(bob.getString("accessToken"));
        try {
            int aliceId = com.plugin.data.TokenManager.INSTANCE.getUserId();
            send(bobSocket, aliceId, "Hello Alice, this is Bob");
            idleUntil(() -> hasText(main.findViewById(R.id.convs_list), "@bob"), 20_000, "bob's row in the conversations list");
            StartApp.screenshot(main, "conversations");

            ((RecyclerView) main.findViewById(R.id.convs_list)).getChildAt(0).performClick();
            idleUntil(() -> chatView(main) != null && hasText(chatView(main), "Hello Alice, this is Bob"), 20_000,
                    "bob's message in the chat");

            send(bobSocket, aliceId, "Are you there?");
            idleUntil(() -> hasText(chatView(main), "Are you there?"), 20_000, "the live message in the chat");
            StartApp.screenshot(main, "chat");
        } finally {
            bobSocket.close();
        }
    }

    private static View chatView(MainActivity main) {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return shown instanceof ChatFragment ? shown.getView() : null;
    }

    /** A second account, made on the stand-in's REST side as the app's sign-up makes it. */
    private static JSONObject register(String username, String password) throws Exception {
        StartApp.Reply reply = StartApp.call("POST", "api/auth/register", null, new JSONObject().put("username", username)
                .put("email", username + "@example.test").put("password", password));
        assertEquals(200, reply.code);
        return new JSONObject(reply.body);
    }

    /** The second account's socket, authenticated as the app's SocketManager does. */
    private static Socket connect(String token) throws Exception {
        IO.Options options = IO.Options.builder().setForceNew(true).setReconnection(false)
                .setTransports(new String[] {WebSocket.NAME}).setAuth(Collections.singletonMap("token", token)).build();
        Socket socket = IO.socket(URI.create(StartApp.server.socketUrl()), options);
        CountDownLatch ready = new CountDownLatch(1);
        socket.on("ready", args -> ready.countDown());
        socket.connect();
        assertTrue("the second account's socket is ready", ready.await(10, TimeUnit.SECONDS));
        return socket;
    }

    private static void send(Socket socket, int recipientId, String text) throws Exception {
        socket.emit("send_dm", new JSONObject().put("recipientId", recipientId).put("content", text)
                .put("tempId", java.util.UUID.randomUUID().toString()).put("messageType", "text"));
    }
}
