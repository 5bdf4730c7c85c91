/*
 * Drives story posting, viewing, reacting and deleting through the app's real composer and viewer
 * screens against the local server, then checks each outcome both on screen and by direct REST
 * reads. Each test makes its accounts, links them with plugAndPublishKeys, and posts through post.
 * That helper signs the poster in, fills the composer, answers the gallery request with a
 * generated photo and blocks in awaitUpload. The signed-in account is shared app state, so every
 * helper signs the right account in before opening screens. REST checks use each account's own
 * access token, so they see what that user would see.
 */
package com.plugin;

import static com.plugin.CloseFriendsTest.idOf;
import static com.plugin.CloseFriendsTest.findDescribed;
import static com.plugin.StartApp.hasText;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.context.DeviceKeyStore;
import app.media2.StoryRepository;
import app.media2.StoryUpload;
import app.media2.StoryUploader;
import app.media2.TaskState;
import app.story.DraftReadyState;
import app.story.StoryViewerFragment;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.ChatFragment;
import com.plugin.ui.fragments.MessagesFragment;
import com.plugin.ui.stories.StoryComposerFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Stories through the app's own screens against the stand-in: post from the composer, view, viewers, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoryJobsTest {

    /**
     * One server serves every test in the class and is stopped once after the last test.
     */
    @BeforeClass
    public static void serve() throws IOException {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void aStoryPostedInTheComposerReachesTheOnePlugChosen() throws Exception {
        // Three accounts let the feed be checked both for the chosen plug and for a plug who was
        // left out.
        JSONObject poster = StartApp.account("poster"), viewer = StartApp.account("viewer"), other = StartApp.account("other");
        // The other account is plugged too, so its empty feed shows that the custom audience left
        // it out, not that it was never a plug.
        plugAndPublishKeys(poster, other);
        plugAndPublishKeys(poster, viewer);
        // Passing the viewer as the chosen account makes post tick only that plug in the picker,
        // so the story's audience becomes custom.
        StoryUpload done = post(poster, "Sunset at the pier", viewer);

        assertEquals("Sharing your story…", ShadowToast.getTextOfLatestToast());
        // A sharedWith of 1 shows the upload went to the single chosen plug, not to both of the
        // poster's plugs.
        assertEquals(Integer.valueOf(1), done.sharedWith);
        assertEquals("custom", StartApp.rest("GET", "api/stories/mine", poster.getString("accessToken"), null)
                .getJSONArray("stories").getJSONObject(0).getString("audience"));
        // The viewer's feed groups stories by owner: exactly one owner, the poster, whose first
        // story id matches the finished upload's storyId.
        JSONArray owners = StartApp.rest("GET", "api/stories/feed", viewer.getString("accessToken"), null).getJSONArray("owners");
        assertEquals(1, owners.length());
        assertEquals(idOf(poster), owners.getJSONObject(0).getJSONObject("owner").getInt("id"));
        assertEquals((int) done.storyId, owners.getJSONObject(0).getJSONArray("stories").getJSONObject(0).getInt("id"));
        assertEquals(0, StartApp.rest("GET", "api/stories/feed", other.getString("accessToken"), null).getJSONArray("owners").length());
    }

    @Test
    public void aPlugsStoryOpensInTheViewerAndItsReactionReachesThePoster() throws Exception {
        JSONObject poster = StartApp.account("poster"), viewer = StartApp.account("viewer");
        plugAndPublishKeys(poster, viewer);
        // With no chosen account, post leaves the audience as all plugs, which includes the
        // viewer.
        post(poster, "Harbour lights");

        // post finished its activity, so signing in the viewer and opening Messages starts a fresh
        // screen under the viewer's session.
        StartApp.signIn(viewer);
        MainActivity main = CloseFriendsTest.openMessages();
        String owner = poster.getJSONObject("user").getString("username");
        // The strip entry is found by its content description, a formatted resource string that
        // takes the owner's username; the wait covers the feed still loading.
        idleUntil(() -> findDescribed(CloseFriendsTest.storiesRow(main), main.getString(2131887273, owner)) != null, 20_000, "the poster in the strip");
        findDescribed(CloseFriendsTest.storiesRow(main), main.getString(2131887273, owner)).performClick();
        StoryViewerFragment shown = viewerOf(main);
        // The photo is fetched and decoded asynchronously, so the test waits for the image view to
        // hold a drawable before it reads the caption.
        idleUntil(() -> shown.getView() != null && shown.getView().findViewById(R.id.p5vImage) != null
                && ((android.widget.ImageView) shown.getView().findViewById(R.id.p5vImage)).getDrawable() != null, 20_000, "the story's photo");
        assertEquals("Harbour lights", ((android.widget.TextView) shown.getView().findViewById(R.id.p5vCaption)).getText().toString());
        // The poster shows on a plug's story; the owner's controls don't.
        assertTrue("the poster's name", shown.getView().findViewById(R.id.p5vName).isShown()
                && ((TextView) shown.getView().findViewById(R.id.p5vName)).getText().toString().contains(owner));
        assertTrue("no Delete or viewers", StartApp.labelled(shown.getView(), "Delete") == null && !shown.getView().findViewById(R.id.p5vViewers).isShown());
        // Each reaction button carries its reaction as its tag, which the wait below compares with
        // the reaction the server stored.
        ViewGroup reactions = shown.getView().findViewById(R.id.p5vReactions);
        assertTrue("the reactions row", reactions.getChildCount() > 0 && reactions.isShown());
        reactions.getChildAt(0).performClick();
        // The view and the reaction are sent at once, with no other story sync; the poster's list then holds them.
        idleUntil(() -> quiet(() -> viewCount(poster) == 1 && reactions.getChildAt(0).getTag().equals(firstViewer(poster).optString("reaction"))),
                20_000, "the view and its reaction at the poster's");
        assertEquals(idOf(viewer), firstViewer(poster).getInt("id"));
    }

    @Test
    public void theOwnerSeesWhoViewedAndDeletesTheStory() throws Exception {
        JSONObject poster = StartApp.account("poster"), viewer = StartApp.account("viewer");
        plugAndPublishKeys(poster, viewer);
        StoryUpload done = post(poster, "Night market");
        // The view is recorded directly over REST with the viewer's token, so the owner's screen
        // has one viewer to list without a second session being driven.
        StartApp.rest("POST", "api/stories/" + done.storyId + "/view", viewer.getString("accessToken"), new JSONObject());

        // post left the poster signed in, so this opens the owner's own Messages screen.
        MainActivity main = CloseFriendsTest.openMessages();
        // The owner's own entry in the strip depends on the repository holding the story, so the
        // feed is reloaded until it lists exactly one.
        idleUntil(() -> quiet(() -> ownStoriesAfterReload() == 1), 10_000, "the own story");
        // The own-story entry's description is a resource string with no username argument, unlike
        // a plug's entry.
        findDescribed(CloseFriendsTest.storiesRow(main), main.getString(2131887272)).performClick();
        StoryViewerFragment shown = viewerOf(main);
        assertTrue("no reactions on one's own story", !shown.getView().findViewById(R.id.p5vReactions).isShown());
        assertTrue("the viewers line", shown.getView().findViewById(R.id.p5vViewers).isShown());
        shown.getView().findViewById(R.id.p5vViewers).performClick();
        // Clicking the viewers line opens a dialog, and the latest shown dialog is taken to be
        // that list.
        Dialog viewers = ShadowDialog.getLatestDialog();
        assertTrue("the viewer listed", hasText(viewers.getWindow().getDecorView(), viewer.getJSONObject("user").getString("username")));
        viewers.dismiss();

        // Delete asks for confirmation first, so the second Delete is the confirm button inside
        // the new dialog.
        StartApp.labelled(shown.getView(), "Delete").performClick();
        StartApp.labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete").performClick();
        // The server's list must be empty before the app's own list is checked.
        idleUntil(() -> quiet(() -> StartApp.rest("GET", "api/stories/mine", poster.getString("accessToken"), null).getJSONArray("stories").length() == 0),
                10_000, "the story deleted");
        // A feed refresh already in flight may put the story back until the next one, so the list is read after a reload.
        idleUntil(() -> quiet(() -> ownStoriesAfterReload() == 0), 10_000, "the story gone from the owner's list");
    }

    @Test
    public void aSnapSharedToAStoryFromItsChatOpensTheComposerWhoseCloseReturnsToTheChat() throws Exception {
        JSONObject sharer = StartApp.account("sharer"), other = StartApp.account("other");
        ChatFragment chat = MediaJobsTest.senderChat(sharer, other);
        MainActivity main = (MainActivity) chat.requireActivity();
        // The snap is sent from the sharer's chat to the other account.
        SnapTest.sendSnap(chat, other, false);
        // A snap still sending has no Share to story entry: the row is held once it reads as sent.
        String sent = main.getString(R.string.media_snap_sent, "📸");
        // A one-element array lets the lambda hand the found view back out of the wait.
        View[] row = new View[1];
        idleUntil(() -> (row[0] = StartApp.first(chat.binding.recyclerMessages, v -> v instanceof TextView && v.isShown()
                && sent.equals(((TextView) v).getText().toString()))) != null,
                30_000, "the sent snap's row");
        while (!row[0].isLongClickable()) row[0] = (View) row[0].getParent();
        row[0].performLongClick();
        // The long-press menu opens as a dialog that holds the Share to story entry.
        MediaJobsTest.tapLabel(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Share to story");
        idleUntil(() -> StartApp.shown(main) instanceof StoryComposerFragment && StartApp.shown(main).getView() != null, 10_000, "the composer");
        // Closing the composer must return to the chat, shown by ChatFragment being the visible
        // fragment again.
        StartApp.labelled(StartApp.shown(main).getView(), "Close").performClick();
        idleUntil(() -> StartApp.shown(main) instanceof ChatFragment, 10_000, "the chat again");
    }

    // ── helpers ────────────────────────────────────────────────────────────────────────────────

    /** The poster plugs into the viewer; each publishes its device key as the app does when signed in. */
    static void plugAndPublishKeys(JSONObject poster, JSONObject viewer) throws Exception {
        // Only the poster plugs into the viewer, using the poster's own token.
        StartApp.rest("POST", "api/plugs/" + idOf(viewer), poster.getString("accessToken"), new JSONObject());
        StartApp.deviceKeyStore();
        // The viewer signs in first and the poster last, so the poster is the signed-in account
        // when this returns.
        for (JSONObject account : new JSONObject[] {viewer, poster}) {
            StartApp.signIn(account);
            // runBlocking runs the suspending sync to completion from Java, passing the
            // continuation the compiled Kotlin function expects.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> DeviceKeyStore.INSTANCE.sync(false, cont));
        }
    }

    static StoryUpload post(JSONObject poster, String caption) throws Exception {
        // A null chosen account keeps the composer's audience as all plugs.
        return post(poster, caption, null);
    }

    /**
     * The poster's story, made on the composer: a caption, a gallery photo, the audience (all plugs, or the one
     * plug chosen in the picker), the share button; the finished upload.
     */
    static StoryUpload post(JSONObject poster, String caption, JSONObject chosen) throws Exception {
        StartApp.signIn(poster);
        MainActivity main = CloseFriendsTest.openMessages();
        StoryComposerFragment composer = CloseFriendsTest.openComposer(main);
        View screen = composer.getView();
        // The caption is typed into the composer's searchField.
        composer.binding.searchField.setText(caption);
        MediaJobsTest.tapLabel(screen, "Choose a photo or video");
        // Tapping the photo label starts an activity for result; its intent is answered with
        // RESULT_OK and a file Uri to a freshly written JPEG, as a gallery app would.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        // The draft must reach DraftReadyState before the audience or the share button are used.
        idleUntil(() -> composer.getViewModel().uiState.getValue() instanceof DraftReadyState, 20_000, "the picked photo in the draft");
        if (chosen != null) {
            MediaJobsTest.tapLabel(screen, "Chosen plugs");
            idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000, "the plugs picker");
            View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The picker lists plugs as @username, so the chosen account is tapped by that label.
            String handle = "@" + chosen.getJSONObject("user").getString("username");
            idleUntil(() -> hasText(picker, handle), 10_000, "the plug in the picker");
            MediaJobsTest.tapLabel(picker, handle);
            StartApp.labelled(picker, "Done").performClick();
        }
        // Share story is tapped only once the composer reports no validation message, such as
        // while the audience count is still loading.
        idleUntil(() -> composer.getViewModel().getValidationMessage(main) == null, 20_000, "the audience count");
        StartApp.labelled(screen, "Share story").performClick();
        // The story id and sharedWith count come from the finished upload's state, not from the
        // screen.
        StoryUpload done = awaitUpload();
        // Finishing the activity lets the next step open a fresh MainActivity, possibly under
        // another account.
        main.finish();
        return done;
    }

    /** The owner's stories as the app lists them after a feed reload. */
    static int ownStoriesAfterReload() throws InterruptedException {
        // The feed refresh runs to completion before myStories is read, so the count reflects the
        // latest server state.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> StoryRepository.INSTANCE.refreshFeed(cont));
        return StoryRepository.INSTANCE.getMyStories().getValue().size();
    }

    /**
     * Wraps a check that may throw checked exceptions so it can serve as a wait condition; any
     * exception fails the test rather than being read as false.
     */
    static boolean quiet(java.util.concurrent.Callable<Boolean> check) {
        try {
            return check.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static StoryViewerFragment viewerOf(MainActivity main) throws InterruptedException {
        StoryViewerFragment[] found = new StoryViewerFragment[1];
        idleUntil(() -> {
            // The cast expects Messages to be the visible fragment; the viewer is found as its
            // child fragment by the p5_story_viewer tag.
            MessagesFragment messages = (MessagesFragment) StartApp.shown(main);
            found[0] = (StoryViewerFragment) messages.getChildFragmentManager().findFragmentByTag("p5_story_viewer");
            return found[0] != null && found[0].getView() != null;
        }, 10_000, "the story viewer");
        return found[0];
    }

    /**
     * Reads the first viewer of the owner's first story from the server.
     */
    static JSONObject firstViewer(JSONObject owner) throws Exception {
        return StartApp.rest("GET", "api/stories/mine", owner.getString("accessToken"), null).getJSONArray("stories")
                .getJSONObject(0).getJSONArray("viewers").getJSONObject(0);
    }

    static int viewCount(JSONObject owner) throws Exception {
        JSONArray stories = StartApp.rest("GET", "api/stories/mine", owner.getString("accessToken"), null).getJSONArray("stories");
        // Returns -1 while the owner has no stories, so a caller comparing with 1 waits instead of
        // failing on a missing index.
        return stories.length() == 0 ? -1 : stories.getJSONObject(0).getInt("viewCount");
    }

    /**
     * Fails at once if any upload in the uploader's state is FAILED, otherwise keeps the DONE
     * upload with the largest createdAtMs, since uploads from earlier posts stay in the map. With
     * DONE uploads created at 100 and 250 it returns the one at 250, and only once every upload is
     * DONE.
     */
    static StoryUpload awaitUpload() throws InterruptedException {
        StoryUpload[] last = new StoryUpload[1];
        idleUntil(() -> {
            for (StoryUpload u : StoryUploader.INSTANCE.getState().getValue().values()) {
                if (u.phase == TaskState.FAILED) throw new AssertionError("the upload failed: " + u.error + " " + u.errorMessage);
                if (u.phase == TaskState.DONE && (last[0] == null || u.createdAtMs > last[0].createdAtMs)) last[0] = u;
            }
            return last[0] != null && StoryUploader.INSTANCE.getState().getValue().values().stream().allMatch(u -> u.phase == TaskState.DONE);
        }, 60_000, "the story upload");
        return last[0];
    }

    /** A photo in the gallery: a small JPEG the picker hands over as a file Uri. */
    static File photo() throws IOException {
        // A 64 by 48 bitmap filled with one colour and compressed to JPEG at quality 90 gives a
        // small, valid photo.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(250, 120, 40));
        // The nanoTime suffix gives each photo its own file, so repeated posts don't overwrite one
        // another.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery-" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
