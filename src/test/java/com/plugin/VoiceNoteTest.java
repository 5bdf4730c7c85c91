/*
 * Sends a voice note from one account's chat and plays it back from the note the other account
 * receives. A seeded random clip is handed to the chat's recorder as if a recording just finished.
 * The other account's thread is then read over REST until it holds the note, and VoiceSender's
 * queue must drain. The note's content is parsed into media, and VoicePlayer is toggled until it
 * settles, which must be on PLAYING.
 */
package com.plugin;

import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.media.MediaHelper;
import app.media2.AudioClip;
import app.media2.AudioMedia;
import app.media2.LoadState;
import app.media2.VoicePlayer;
import app.media2.VoiceSender;
import androidx.core.os.BundleKt;
import androidx.navigation.fragment.NavHostFragment;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.ChatFragment;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;
import kotlin.Pair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A voice note through the app's own code against the stand-in: a recording handed over by the chat's recorder
 * (Robolectric records nothing, so the recorder's finished clip is given) is encrypted, uploaded and sent by
 * VoiceSender; the other account gets it; VoicePlayer downloads, decrypts and plays it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceNoteTest {

    @BeforeClass
    public static void serve() throws IOException {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void aRecordedVoiceNoteIsSentAndPlaysBack() throws Exception {
        JSONObject me = StartApp.account("talker"), other = StartApp.account("listener");
        StartApp.signIn(me);
        MainActivity main = CloseFriendsTest.openMessages();
        int otherId = CloseFriendsTest.id(other);
        // The chat is opened through the nav controller with the contact's id and username as
        // arguments.
        NavHostFragment.findNavController(StartApp.shown(main)).navigate(2131296518, BundleKt.bundleOf(
                new Pair<>("contactId", otherId), new Pair<>("contactUsername", other.getJSONObject("user").getString("username"))));
        // The chat builds its recorder once created, and the clip is handed to that recorder.
        idleUntil(() -> StartApp.shown(main) instanceof ChatFragment && ((ChatFragment) StartApp.shown(main)).recorder != null,
                10_000, "the chat with its recorder");
        ChatFragment chat = (ChatFragment) StartApp.shown(main);

        // Seed 7 makes the 40,000 bytes the same on every run, and the nanoTime name keeps clips
        // apart.
        byte[] recorded = new byte[40_000];
        new Random(7).nextBytes(recorded);
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec-" + System.nanoTime() + ".m4a");
        Files.write(clip.toPath(), recorded);
        chat.recorder.onRecordingFinished(new AudioClip(clip, 2400));

        JSONArray[] thread = new JSONArray[1];
        // The other account reads its direct-message thread with the sender until it holds exactly
        // one message.
        idleUntil(() -> (thread[0] = messages(other, CloseFriendsTest.idOf(me))).length() == 1, 30_000, "the voice note at the other account");
        JSONObject note = thread[0].getJSONObject(0);
        assertEquals("voice", note.getString("messageType"));
        idleUntil(() -> VoiceSender.INSTANCE.getPendingSends().isEmpty(), 10_000, "the send acknowledged");

        AudioMedia media = MediaHelper.parseVoiceToken(note.getString("content"));
        assertTrue("the note's content names its media and key", media != null);
        // Every media source reports a 2400 millisecond duration, matching the clip's, with no
        // preparation delay, so playback can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2400, 0));
        VoicePlayer.toggle(main, media);
        // The wait ends on any settled state, and the assertion then names which one was reached
        // if it isn't PLAYING.
        idleUntil(() -> VoicePlayer.status(media).status == LoadState.PLAYING || VoicePlayer.status(media).status == LoadState.ERROR
                || VoicePlayer.status(media).status == LoadState.UNPLAYABLE, 20_000, "the voice note loaded");
        assertEquals(LoadState.PLAYING, VoicePlayer.status(media).status);
    }

    static JSONArray messages(JSONObject account, int withId) {
        try {
            JSONObject page = StartApp.rest("GET", "api/messages/dm/" + withId, account.getString("accessToken"), null);
            // A page without items reads as an empty thread, so the caller keeps waiting instead
            // of failing.
            return page.has("items") ? page.getJSONArray("items") : new JSONArray();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
