/*
 * Sends a view-once snap through the app's SnapSender from an account made over REST, then opens
 * it as the other account in the snap viewer, all against StandInServer. The sender's half ends by
 * polling the receiver's thread through VoiceNoteTest.messages. The same message JSON is then
 * handed to SnapViewerLauncher after the session is switched to the receiver. openChat, sendSnap
 * and status are static so other tests can reuse them, as SocketReconnectTest does with openChat.
 */
package com.plugin;

import static com.plugin.CloseFriendsTest.idOf;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.core.os.BundleKt;
import androidx.navigation.fragment.NavHostFragment;
import app.media2.BitmapResult;
import app.media2.DirectTarget;
import app.media2.MediaDraft;
import app.media2.MediaItem;
import app.media2.PendingViewer;
import app.media2.SnapSender;
import app.media2.SnapViewerLauncher;
import app.media2.SnapshotPreviewFragment;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.ChatFragment;
import java.io.File;
import java.io.IOException;
import kotlin.Pair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A view-once snap through the app's own code against the stand-in: the chat's draft goes out through SnapSender
 * (encrypt, chunked upload, send_dm), and the other account opens it in the snap viewer (download, decrypt, show).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnapTest {

    @BeforeClass
    public static void serve() throws IOException {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void aViewOnceSnapIsSentAndOpensInTheSnapViewer() throws Exception {
        JSONObject sender = StartApp.account("snapper"), receiver = StartApp.account("receiver");
        StartApp.signIn(sender);
        ChatFragment chat = openChat(CloseFriendsTest.openMessages(), receiver);
        sendSnap(chat, receiver, true);
        JSONArray[] thread = new JSONArray[1];
        // Polls until the receiver's thread holds exactly one message and keeps the last fetch in
        // the array, so the snap is read without another call. The thirty seconds leave room for
        // encryption and the chunked upload.
        idleUntil(() -> (thread[0] = VoiceNoteTest.messages(receiver, idOf(sender))).length() == 1, 30_000, "the snap at the receiver");
        JSONObject snap = thread[0].getJSONObject(0);
        assertEquals("snap", snap.getString("messageType"));
        // The sender's activity is finished before the session switches, because
        // StartApp.signIn(JSONObject) only saves tokens and starts no screen.
        chat.requireActivity().finish();

        StartApp.signIn(receiver);
        ChatFragment receiverChat = openChat(CloseFriendsTest.openMessages(), sender);
        // The message content is parsed into a MediaItem; the assertion fails the test if parse
        // yields null.
        MediaItem item = MediaItem.parse(snap.getString("content"));
        assertTrue("the snap's content names its media and key", item != null);
        SnapViewerLauncher.showSnapViewer(receiverChat, new PendingViewer(snap.getLong("id"), item, "snapper"));
        SnapshotPreviewFragment[] viewer = new SnapshotPreviewFragment[1];
        // The viewer is found by its tag under the chat's child fragment manager. It counts as
        // shown only once its view model's UI state is a BitmapResult, not any earlier state.
        idleUntil(() -> (viewer[0] = (SnapshotPreviewFragment) receiverChat.getChildFragmentManager().findFragmentByTag("p4m_snap_viewer")) != null
                && viewer[0].getViewModel().uiState.getValue() instanceof BitmapResult, 20_000, "the snap shown");
    }

    /** What the chat's draft dialog sends (DispatchLambda): a gallery photo as the draft, the chat as target, its send policy. */
    static void sendSnap(ChatFragment chat, JSONObject to, boolean viewOnce) throws IOException {
        // The draft is the shared test photo with its real length. The chat's voiceKey supplies
        // the key, and viewOnce is passed through as the send policy.
        File photo = StoryJobsTest.photo();
        SnapSender.INSTANCE.enqueue(chat.requireContext(), new MediaDraft(photo, false, "image/jpeg", null, photo.length(), null),
                new DirectTarget(idOf(to)), chat.voiceKey(), viewOnce);
    }

    static ChatFragment openChat(MainActivity main, JSONObject with) throws Exception {
        // Navigates from the shown screen, passing the contact's id and username as arguments,
        // then waits until a ChatFragment is primary and has a view.
        NavHostFragment.findNavController(StartApp.shown(main)).navigate(2131296518, BundleKt.bundleOf(
                new Pair<>("contactId", idOf(with)), new Pair<>("contactUsername", with.getJSONObject("user").getString("username"))));
        idleUntil(() -> StartApp.shown(main) instanceof ChatFragment && StartApp.shown(main).getView() != null, 10_000, "the chat");
        return (ChatFragment) StartApp.shown(main);
    }

    /**
     * Returns the HTTP status of a GET made as the account, without going through StartApp.call.
     * Any I/O or JSON failure becomes an AssertionError, so callers need not catch anything.
     */
    static int status(JSONObject account, String path) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StartApp.server.httpUrl() + path).openConnection();
            c.setRequestProperty("X-App-Version", "100");
            c.setRequestProperty("Authorization", "Bearer " + account.getString("accessToken"));
            return c.getResponseCode();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
