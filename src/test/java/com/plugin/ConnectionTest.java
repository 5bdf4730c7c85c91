package com.plugin;

import static com.plugin.StartApp.hasText;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.plugin.data.ConnState;
import com.plugin.data.HostOverride;
import com.plugin.data.SocketManager;
import com.plugin.ui.MainActivity;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import plugin.server.StandInServer;

/**
 * The connection as the main screen shows it: with the socket side down, the banner shows and its Retry connects
 * again once the server is back; down for longer, the error card shows (further attempts show no banner over it,
 * and connecting hides both) and its button logs out; a server that
 * needs a newer build than the app's shows the forced-update dialog, whose Website opens the download page; a chat
 * opened while the server can't be reached at all does not end the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectionTest {

    @BeforeClass
    public static void serve() throws Exception {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @After
    public void serverBack() throws Exception {
        StartApp.server.setSocketsDown(false);
        StartApp.server.setMinAppVersion(1);
        StartApp.server.setUpdateManifestServed(true);
        SocketManager.disconnect();
        StartApp.idleFor(100);
    }

    @Test
    public void theBannerShowsWhileTheSocketIsDownAndItsRetryConnects() throws Exception {
        MainActivity main = connected(new StartApp().signIn("cbanner" + System.nanoTime() % 100000));
        View banner = main.findViewById(R.id.conn_banner);
        StartApp.server.setSocketsDown(true);
        idleUntil(() -> banner.getVisibility() == View.VISIBLE, 15_000, "the banner");
        String status = ((TextView) main.findViewById(R.id.tv_conn_status)).getText().toString();
        assertTrue(status, status.startsWith("Reconnecting (attempt "));

        StartApp.server.setSocketsDown(false);
        main.findViewById(R.id.btn_reconnect).performClick();
        idleUntil(() -> SocketManager.INSTANCE.getState().getValue() == ConnState.Connected.INSTANCE, 15_000, "the socket back");
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void theErrorCardShowsWhenTheSocketStaysDownAndLogsOut() throws Exception {
        StartApp host = new StartApp();
        MainActivity main = connected(host.signIn("ccard" + System.nanoTime() % 100000));
        View card = cardAfterDrop(main);
        // The next attempt leaves the banner hidden under the card; once connected, both are gone.
        View banner = main.findViewById(R.id.conn_banner);
        Object shown = SocketManager.INSTANCE.getState().getValue();
        idleUntil(() -> !shown.equals(later(1)), 15_000, "another attempt");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, banner.getVisibility());
        StartApp.server.setSocketsDown(false);
        idleUntil(() -> later(1) == ConnState.Connected.INSTANCE, 15_000, "the socket back");
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());

        cardAfterDrop(main);
        assertTrue(hasText(card, "No connection"));
        assertEquals("Log in again", ((TextView) main.findViewById(R.id.btn_error_retry)).getText().toString());

        main.findViewById(R.id.btn_error_retry).performClick();
        host.follow("com.plugin.ui.LoginActivity");
    }

    @Test
    public void aSocketThatNeverConnectsShowsTheTimeoutCardWhoseRetryLeadsToTheLogOut() throws Exception {
        StartApp.server.setSocketsDown(true);
        StartApp host = new StartApp();
        MainActivity main = host.signIn("ctimeout" + System.nanoTime() % 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        View card = main.findViewById(R.id.error_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertTrue(hasText(card, "Still waiting"));

        main.findViewById(R.id.btn_error_retry).performClick();
        assertTrue(hasText(card, "No connection"));
        main.findViewById(R.id.btn_error_retry).performClick();
        host.follow("com.plugin.ui.LoginActivity");
    }

    @Test
    public void aServerFloorAboveTheAppShowsTheForcedUpdateDialogAndItsWebsite() throws Exception {
        String me = "cfloor" + System.nanoTime() % 100000;
        connected(new StartApp().signIn(me));
        StartApp.server.setMinAppVersion(101);
        StartApp.server.setUpdateManifestServed(false);
        StartApp.server.dropSockets(me);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "build 101 or newer"), 20_000, "the forced-update dialog");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(hasText(dialog.getWindow().getDecorView(), "Update required"));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("/download", page.getData().getPath());
    }

    @Test
    public void aChatOpenedWhileTheServerIsUnreachableDoesNotEndTheApp() throws Exception {
        List<Throwable> died = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
        JSONObject me = StartApp.account("coffline"), bob = StartApp.account("cbob");
        StartApp.signIn(me);
        MainActivity main = CloseFriendsTest.openMessages();
        HostOverride.setBase("http://127.0.0.1:" + StandInServer.freePort()); // the app's REST requests now find nothing listening
        try {
            SnapTest.openChat(main, bob);
            StartApp.idleFor(2000);
            assertEquals(List.of(), died);
        } finally {
            HostOverride.setBase(null);
        }
    }

    /** The socket side down: the banner first (again after a reconnect), then the error card; the card. */
    private static View cardAfterDrop(MainActivity main) throws Exception {
        StartApp.server.setSocketsDown(true);
        idleUntil(() -> main.findViewById(R.id.conn_banner).getVisibility() == View.VISIBLE, 15_000, "the banner");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        View card = main.findViewById(R.id.error_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        return card;
    }

    /** The connection state after the main looper's clock moves on by the given seconds. */
    private static ConnState later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return SocketManager.INSTANCE.getState().getValue();
    }

    private static MainActivity connected(MainActivity main) throws Exception {
        idleUntil(() -> SocketManager.INSTANCE.getState().getValue() == ConnState.Connected.INSTANCE, 15_000, "the socket");
        return main;
    }
}
