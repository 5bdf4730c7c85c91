/*
 * Checks that the app's SocketManager recovers when StandInServer drops its socket, expires its
 * tokens or refuses sockets for a while. Each test signs in and waits, through connected, for the
 * Connected state. It then disturbs the server and polls until a new socket object is connected or
 * the effect shows at the server. leave disconnects after every test because SocketManager is a
 * singleton whose socket would otherwise stay up into the next test.
 */
package com.plugin;

import static com.plugin.StartApp.hasText;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertNotEquals;

import com.plugin.data.ConnState;
import com.plugin.data.SocketManager;
import com.plugin.data.TokenManager;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.ChatFragment;
import io.socket.client.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The socket's reconnect: when the server closes the app's socket, SocketManager connects again by itself, and a
 * direct message from another account then arrives live in the conversations list; a socket whose token ran out
 * meanwhile is refused, and the app refreshes the token and connects again; a message written while the socket is down
 * goes out once it connects again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocketReconnectTest {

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
        SocketManager.disconnect();
        StartApp.idleFor(100);
    }

    @Test
    public void aDroppedSocketConnectsAgainAndLiveMessagesArrive() throws Exception {
        // The suffix, from 0 to 99999, sets this run's account apart from earlier accounts on the
        // same server. dropSockets later needs this exact name.
        String me = "salice" + System.nanoTime() % 100000;
        MainActivity main = new StartApp().signIn(me);
        main.findViewById(R.id.messagesFragment).performClick();
        idleUntil(() -> main.findViewById(R.id.convs_list) != null, 15_000, "the conversations list");
        dropAndReconnect(me, connected());

        List<String> live = new CopyOnWriteArrayList<>();
        try (AutoCloseable watch = SocketManager.INSTANCE.listen("new_dm", e -> { live.add(e.optString("content")); return Unit.INSTANCE; })) {
            JSONObject bob = StartApp.account("sbob");
            StartApp.sendDm(bob.getString("accessToken"), TokenManager.INSTANCE.getUserId(), "Still there?");
            String bobName = bob.getJSONObject("user").getString("username");
            // Both the socket listener and the list's text must show the message. This proves the
            // live event reached the UI after the reconnect, not only the socket.
            idleUntil(() -> live.contains("Still there?") && hasText(main.findViewById(R.id.convs_list), "@" + bobName), 15_000,
                    "bob's message, live, in the list");
        }
    }

    @Test
    public void aSocketDroppedAfterItsTokenRanOutConnectsAgainWithARefreshedOne() throws Exception {
        String me = "ralice" + System.nanoTime() % 100000;
        new StartApp().signIn(me);
        Socket first = connected();
        // The old token is kept to prove the reconnect did not reuse it. The server expires it
        // before the drop, so the next connect with it is refused.
        String expired = TokenManager.INSTANCE.getAccessToken();
        StartApp.server.expireAccessTokens();
        dropAndReconnect(me, first);
        assertNotEquals(expired, TokenManager.INSTANCE.getAccessToken());
    }

    @Test
    public void aMessageWrittenWhileTheSocketIsDownIsSentOnceItConnectsAgain() throws Exception {
        JSONObject me = StartApp.account("oalice"), bob = StartApp.account("obob");
        StartApp.signIn(me);
        ChatFragment chat = SnapTest.openChat(CloseFriendsTest.openMessages(), bob);
        connected();
        StartApp.server.setSocketsDown(true);
        // Waits until the app itself sees the socket as down, so the send below happens while it
        // is disconnected.
        idleUntil(() -> !SocketManager.INSTANCE.isConnected(), 15_000, "the socket down");
        chat.binding.etMessage.setText("back in five");
        chat.binding.btnSend.performClick();
        // Half a second lets the send attempt run while no socket is allowed, before the server
        // accepts sockets again.
        StartApp.idleFor(500);
        StartApp.server.setSocketsDown(false);
        connected();
        // Once the app reconnects, the queued message must reach the server, and the receiving
        // account's thread with this one must hold exactly one message.
        idleUntil(() -> VoiceNoteTest.messages(bob, CloseFriendsTest.idOf(me)).length() == 1, 20_000, "the message at the server");
    }

    /** The app's socket, once it is connected. */
    private static Socket connected() throws Exception {
        idleUntil(() -> SocketManager.INSTANCE.getState().getValue() == ConnState.Connected.INSTANCE, 15_000, "the socket");
        return SocketManager.INSTANCE.getSocket();
    }

    /** The server closes the user's socket; the app connects a new one. */
    private static void dropAndReconnect(String username, Socket first) throws Exception {
        StartApp.server.dropSockets(username);
        // The new socket is compared by reference with the old one, so a reconnect on the same
        // object would not count; the state must also be Connected again.
        idleUntil(() -> SocketManager.INSTANCE.getSocket() != first && SocketManager.INSTANCE.getState().getValue() == ConnState.Connected.INSTANCE,
                15_000, "the socket connected again");
    }
}
