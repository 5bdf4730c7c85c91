/*
 * Drives chats, snaps, voice notes and stories through MainActivity and the app's own controls
 * against the local server from StartApp. Each test creates accounts, sets up server state over
 * the REST API, signs one account into the app and taps real views. idleUntil then polls until a
 * row, dialog, toast or server reply shows the expected outcome. senderChat and openChatRow reach
 * a ChatFragment by having the other account write first, so the conversation is listed, and then
 * tapping its row. Recording, the camera and the gallery don't work under Robolectric, so their
 * results are handed straight to the app's listeners. Server-side effects are read back through
 * VoiceNoteTest.messages and snap.
 */
package com.plugin;

import static com.plugin.CloseFriendsTest.findDescribed;
import static com.plugin.CloseFriendsTest.idOf;
import static com.plugin.StartApp.first;
import static com.plugin.StartApp.hasText;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.media2.AudioClip;
import app.media2.BitmapResult;
import app.media2.LoadState;
import app.media2.MediaDraft;
import app.media2.SnapshotPreviewFragment;
import app.media2.VoicePlayer;
import app.story.DraftReadyState;
import app.story.StoryViewerFragment;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.ChatFragment;
import com.plugin.ui.stories.StoryComposerFragment;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Snaps, voice notes and stories as their receiver or owner meets them, from the app's start through its own controls
 * against the stand-in: a view-once snap closed with Back counts as viewed, a snap the server refuses reads Not sent
 * and offers retry with the reason, a received voice note plays from its row,
 * a story reply opens the chat with a reply line, and the composer counts the caption and shows its loading line
 * only while it loads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaJobsTest {

    @BeforeClass
    public static void serve() throws IOException {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void aViewOnceSnapClosedWithBackIsViewedAndDoesNotOpenAgain() throws Exception {
        JSONObject sender = StartApp.account("snapper"), receiver = StartApp.account("receiver");
        ChatFragment out = senderChat(sender, receiver);
        // The final true sends the snap as view-once.
        SnapTest.sendSnap(out, receiver, true);
        // Two messages means the receiver's thread holds the opening greeting plus the snap.
        idleUntil(() -> VoiceNoteTest.messages(receiver, idOf(sender)).length() == 2, 30_000, "the snap at the receiver");
        idleUntil(() -> hasText(out.binding.recyclerMessages, "📸 Sent, opens once"), 10_000, "the sender's row of the sent snap");
        // The sender's activity is finished before the receiver signs in, so the next openMessages
        // starts a fresh screen for the receiver.
        out.requireActivity().finish();

        StartApp.signIn(receiver);
        ChatFragment chat = openChatRow(CloseFriendsTest.openMessages(), sender);
        RecyclerView rows = chat.binding.recyclerMessages;
        idleUntil(() -> hasText(rows, "📸 Snap"), 20_000, "the snap's row");
        // A row saying the snap can't be read would mean the receiver failed to decrypt it.
        assertTrue("no row says the snap can't be read", !hasText(rows, "can't be read"));
        tapLabel(rows, "📸 Snap");
        SnapshotPreviewFragment[] viewer = new SnapshotPreviewFragment[1];
        // The viewer is found by its fragment tag, and the wait lasts until its view model holds a
        // decoded bitmap.
        idleUntil(() -> (viewer[0] = (SnapshotPreviewFragment) chat.getChildFragmentManager().findFragmentByTag("p4m_snap_viewer")) != null
                && viewer[0].getViewModel().uiState.getValue() instanceof BitmapResult, 20_000, "the snap shown");
        View open = viewer[0].getView();
        assertTrue("the header names the sender", hasText(open, "Snap from " + sender.getJSONObject("user").getString("username")));
        assertTrue("the header says it opens once", hasText(open, "This snap opens once"));
        viewer[0].getDialog().onBackPressed();

        idleUntil(() -> chat.getChildFragmentManager().findFragmentByTag("p4m_snap_viewer") == null, 10_000, "the viewer closed");
        // quiet wraps a server query that may throw, treating the throw as not yet; snapViewed
        // becomes 1 only once the app reports the view.
        idleUntil(() -> StoryJobsTest.quiet(() -> snap(receiver, sender).optInt("snapViewed") == 1), 20_000, "the view at the stand-in");
        idleUntil(() -> !hasText(rows, "📸 Snap"), 10_000, "the row marked viewed");
        // Tapping the viewed row must open no viewer and instead show a toast saying the snap was
        // already opened.
        tapLabel(rows, "Viewed");
        StartApp.idleFor(1_000);
        assertEquals(null, chat.getChildFragmentManager().findFragmentByTag("p4m_snap_viewer"));
        assertEquals("This snap has already been opened.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSnapTheServerRefusesReadsNotSentAndATapOffersRetryWithTheReason() throws Exception {
        JSONObject sender = StartApp.account("muted"), receiver = StartApp.account("receiver"), admin = StartApp.account("muter");
        // The third account is made an admin so it can mute the sender for 60 minutes through the
        // admin API.
        StartApp.server.setAdmin(admin.getJSONObject("user").getString("username"), true);
        StartApp.rest("POST", "api/admin/users/mute", admin.getString("accessToken"), new JSONObject().put("user_id", idOf(sender)).put("minutes", 60));
        ChatFragment out = senderChat(sender, receiver);
        File photo = StoryJobsTest.photo();
        // What the camera hands the chat: the draft dialog, whose Send enqueues the snap.
        out.typingController.listener.invoke(new MediaDraft(photo, false, "image/jpeg", null, photo.length(), null));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        RecyclerView rows = out.binding.recyclerMessages;
        idleUntil(() -> hasText(rows, "Not sent. Tap to retry."), 30_000, "the refused snap's row");
        tapLabel(rows, "Not sent");
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        // The failure dialog's text must include the server's refusal reason.
        assertTrue("the reason shows", hasText(failed.getWindow().getDecorView(), "muted"));
        assertEquals("Retry", failed.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The receiver still holds only the greeting, so the refused snap never reached the
        // server.
        assertEquals(1, VoiceNoteTest.messages(receiver, idOf(sender)).length());
    }

    @Test
    public void aReceivedVoiceNotePlaysFromItsRowsPlayButton() throws Exception {
        JSONObject talker = StartApp.account("talker"), listener = StartApp.account("listener");
        ChatFragment out = senderChat(talker, listener);
        // The recorder is created asynchronously, so the test waits for it before touching the
        // record button.
        idleUntil(() -> out.recorder != null, 10_000, "the chat's recorder");
        // Without the microphone a press on record asks for it; Allow requests it, and once granted a press records.
        View record = StartApp.labelled(out.getView(), "Record a voice message");
        ChatBubbleTest.touch(record, MotionEvent.ACTION_DOWN, 0, 0);
        ChatBubbleTest.touch(record, MotionEvent.ACTION_UP, 0, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("the microphone prompt shown", ask != null && ask.isShowing());
        // Allow sits on the dialog's negative button, so that button is the one pressed.
        assertEquals("Allow", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartApp.idleFor(100);
        Activity main = out.requireActivity();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The grant is recorded on the shadow first and then delivered as the activity's result,
        // where 0 means granted.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
        assertEquals("Microphone allowed", ShadowToast.getTextOfLatestToast());
        ChatBubbleTest.touch(record, MotionEvent.ACTION_DOWN, 0, 0);
        // With permission, a press starts holding and shows the recording overlay.
        assertTrue("recording", out.recorder.holding && out.recorder.getOverlay().root.isShown());
        // Cancelling ends the hold without a clip of its own; the clip is delivered below.
        ChatBubbleTest.touch(record, MotionEvent.ACTION_CANCEL, 0, 0);
        // Robolectric records nothing: the recorder's finished clip is handed over as the recorder hands it.
        byte[] recorded = new byte[40_000];
        // A fixed seed keeps the fake clip's bytes the same on every run.
        new Random(7).nextBytes(recorded);
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec-" + System.nanoTime() + ".m4a");
        Files.write(clip.toPath(), recorded);
        // The file and the value 2400 go to the same callback the recorder itself uses when it
        // finishes.
        out.recorder.onRecordingFinished(new AudioClip(clip, 2400));
        // Two messages at the listener means the greeting plus the voice note.
        idleUntil(() -> VoiceNoteTest.messages(listener, idOf(talker)).length() == 2, 30_000, "the voice note at the listener");
        out.requireActivity().finish();

        StartApp.signIn(listener);
        ChatFragment chat = openChatRow(CloseFriendsTest.openMessages(), talker);
        // Every data source reports a 60,000 ms duration with no preparation delay, so the shadow
        // player can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        View[] play = new View[1];
        // The first shown play button in the chat list is kept in an array, so the polling lambda
        // can hand it out.
        idleUntil(() -> (play[0] = first(chat.binding.recyclerMessages, v -> v.getId() == R.id.voice_play_button && v.isShown())) != null,
                20_000, "the voice note's play button");
        play[0].performClick();
        // Waits until the player has a current item and has left LOADING, then requires it to be
        // playing.
        idleUntil(() -> VoicePlayer.currentKey != null && VoicePlayer.state != LoadState.LOADING, 20_000, "the voice note loaded");
        assertEquals(LoadState.PLAYING, VoicePlayer.state);
        // The button's content description turns to Pause once playback starts.
        idleUntil(() -> "Pause".equals(String.valueOf(play[0].getContentDescription())), 5_000, "the button offering pause");
    }

    @Test
    public void theOwnerDeletesAPhotoStoryFromTheViewer() throws Exception {
        JSONObject poster = StartApp.account("poster"), viewer = StartApp.account("viewer");
        // Keys are set up for both accounts before the poster publishes a photo story.
        StoryJobsTest.plugAndPublishKeys(poster, viewer);
        StoryJobsTest.post(poster, "Morning coffee");

        MainActivity main = CloseFriendsTest.openMessages();
        // The owner's own story must be loaded before its tile can be tapped.
        idleUntil(() -> StoryJobsTest.quiet(() -> StoryJobsTest.ownStoriesAfterReload() == 1), 10_000, "the own story");
        // The own-story tile is found in the stories row by its content description.
        findDescribed(CloseFriendsTest.storiesRow(main), main.getString(2131887272)).performClick();
        StoryViewerFragment shown = StoryJobsTest.viewerOf(main);
        shown.getView().findViewById(R.id.p5vDelete).performClick();
        assertTrue("the delete question", ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("the delete question shown", ask.isShowing());
        // The negative button confirms the delete here, and the server's own list of the poster's
        // stories must then empty.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> StoryJobsTest.quiet(() -> StartApp.rest("GET", "api/stories/mine", poster.getString("accessToken"), null)
                .getJSONArray("stories").length() == 0), 10_000, "the story deleted at the stand-in");
    }

    @Test
    public void aStoryReplyOpensTheOwnersChatWithAReplyLine() throws Exception {
        JSONObject poster = StartApp.account("poster"), viewer = StartApp.account("viewer");
        StoryJobsTest.plugAndPublishKeys(poster, viewer);
        StoryJobsTest.post(poster, "Harbour lights");

        StartApp.signIn(viewer);
        MainActivity main = CloseFriendsTest.openMessages();
        String owner = poster.getJSONObject("user").getString("username");
        // The poster's tile is found by a content description formatted with the owner's username,
        // and only once the strip has loaded it.
        idleUntil(() -> findDescribed(CloseFriendsTest.storiesRow(main), main.getString(2131887273, owner)) != null, 20_000, "the poster in the strip");
        findDescribed(CloseFriendsTest.storiesRow(main), main.getString(2131887273, owner)).performClick();
        StoryViewerFragment shown = StoryJobsTest.viewerOf(main);
        shown.getView().findViewById(R.id.p5vReply).performClick();
        idleUntil(() -> StartApp.shown(main) instanceof ChatFragment && StartApp.shown(main).getView() != null, 10_000, "the owner's chat");
        // Reply opens the owner's chat with the message field prefilled with the reply line.
        assertEquals("Replying to your story: ", ((ChatFragment) StartApp.shown(main)).binding.etMessage.getText().toString());
    }

    @Test
    public void theComposerCountsTheCaptionAndDropsItsLoadingLineOnceThePhotoIsIn() throws Exception {
        StartApp.signIn(StartApp.account("composer"));
        MainActivity main = CloseFriendsTest.openMessages();
        StoryComposerFragment composer = CloseFriendsTest.openComposer(main);
        View screen = composer.getView();
        composer.binding.searchField.setText("Sunset");
        // Worked example: the caption Sunset has six characters, so the counter reads 6
        // characters.
        assertTrue("the caption's count", hasText(screen, "6 characters"));
        // A gallery photo, loaded into the draft: the loading line is gone with its progress bar.
        tapLabel(screen, "Choose a photo or video");
        // The gallery tap starts an activity for a result; its intent is answered with RESULT_OK
        // and a file Uri for a test photo.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(StoryJobsTest.photo())));
        idleUntil(() -> composer.getViewModel().uiState.getValue() instanceof DraftReadyState, 20_000, "the picked photo in the draft");
        // Once the draft is ready, no shown TextView may still carry the pending-share line.
        assertTrue("no loading line", first(screen, v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().equals(main.getString(R.string.feature_story_share_pending))) == null);
        assertTrue("no length complaint", first(screen, v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().contains("too long")) == null);
    }

    // ── helpers ────────────────────────────────────────────────────────────────────────────────

    /** The sender's chat with the other account, opened from its conversations list after the other wrote first. */
    static ChatFragment senderChat(JSONObject sender, JSONObject other) throws Exception {
        // The other account writes first, so the conversation appears in the sender's list.
        StartApp.sendDm(other.getString("accessToken"), idOf(sender), "Hi there");
        StartApp.signIn(sender);
        return openChatRow(CloseFriendsTest.openMessages(), other);
    }

    /** The conversation with the account, tapped in the conversations list. */
    static ChatFragment openChatRow(MainActivity main, JSONObject with) throws Exception {
        // Conversation rows show the username with a leading @, and that is the text matched.
        String handle = "@" + with.getJSONObject("user").getString("username");
        RecyclerView list = main.findViewById(R.id.convs_list);
        View[] row = new View[1];
        // The row is kept in an array, so the polling lambda can hand back the match it found.
        idleUntil(() -> (row[0] = rowWith(list, handle)) != null, 20_000, "the conversation with " + handle);
        row[0].performClick();
        // Waits until a ChatFragment is shown and has a view, so its binding is usable.
        idleUntil(() -> StartApp.shown(main) instanceof ChatFragment && StartApp.shown(main).getView() != null, 10_000, "the chat");
        return (ChatFragment) StartApp.shown(main);
    }

    static View rowWith(RecyclerView list, String text) {
        // A null list, or one with no matching child, yields null, so idleUntil keeps polling.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Taps the view that takes clicks for the shown label holding the text (the label or the bubble around it). */
    static void tapLabel(View under, String text) {
        // Takes the first shown TextView whose text contains the string, failing the test if there
        // is none.
        View label = first(under, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text));
        assertTrue("the label " + text, label != null);
        View target = label;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
    }

    /** The snap as the stand-in lists it for the reader: the last message of its thread with the sender. */
    static JSONObject snap(JSONObject reader, JSONObject sender) throws Exception {
        org.json.JSONArray thread = VoiceNoteTest.messages(reader, idOf(sender));
        // Returns the first message in the thread whose type is snap.
        for (int i = 0; i < thread.length(); i++) {
            if ("snap".equals(thread.getJSONObject(i).optString("messageType"))) return thread.getJSONObject(i);
        }
        // With no snap the result is an empty object, so optInt on it gives 0.
        return new JSONObject();
    }
}
