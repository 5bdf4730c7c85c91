package com.plugin;

import static com.plugin.StartApp.shown;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.plugin.ui.MainActivity;
import com.plugin.ui.stories.CloseFriendsFragment;
import com.plugin.ui.stories.StoryComposerFragment;
import java.io.IOException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Close friends, through the app's screens against the stand-in: the story composer's close friends list, a pick, a save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloseFriendsTest {

    @BeforeClass
    public static void serve() throws IOException {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void aPlugPickedOnTheCloseFriendsScreenIsSaved() throws Exception {
        JSONObject me = StartApp.account("picker"), friend = StartApp.account("friend");
        StartApp.rest("POST", "api/plugs/" + id(friend), me.getString("accessToken"), new JSONObject());
        StartApp.signIn(me);
        MainActivity main = openMessages();
        StoryComposerFragment composer = openComposer(main);

        ((View) composer.binding.labelFour).performClick();
        idleUntil(() -> shown(main) instanceof CloseFriendsFragment, 10_000, "the close friends screen");
        RecyclerView list = main.findViewById(2131296926);
        idleUntil(() -> list.getChildCount() == 1, 10_000, "the plug in the close friends list");
        list.getChildAt(0).performClick();
        main.findViewById(2131296928).performClick();

        idleUntil(() -> friends(me).length() == 1, 10_000, "the saved close friends");
        assertEquals(id(friend), friends(me).getJSONObject(0).getInt("id"));
    }

    // ── helpers for the media area's screen tests ───────────────────────────────────────────────

    static JSONArray friends(JSONObject account) {
        try {
            return StartApp.rest("GET", "api/stories/close-friends", account.getString("accessToken"), null).getJSONArray("friends");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static int id(JSONObject account) throws Exception {
        return account.getJSONObject("user").getInt("id");
    }

    static int idOf(JSONObject account) {
        try {
            return id(account);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The app from its launcher to the messages tab, signed in, with the stories strip shown. */
    static MainActivity openMessages() throws Exception {
        StartApp host = new StartApp();
        host.launch();
        MainActivity main = (MainActivity) host.follow("com.plugin.ui.MainActivity");
        main.findViewById(R.id.messagesFragment).performClick();
        idleUntil(() -> storiesRow(main) != null && ((ViewGroup) storiesRow(main)).getChildCount() > 0, 10_000, "the stories strip");
        return main;
    }

    /** The own entry of the stories strip, with no story yet, opens the composer. */
    static StoryComposerFragment openComposer(MainActivity main) throws Exception {
        View own = findDescribed(storiesRow(main), main.getString(2131887272));
        assertTrue("the own entry of the stories strip", own != null);
        own.performClick();
        idleUntil(() -> shown(main) instanceof StoryComposerFragment, 10_000, "the story composer");
        return (StoryComposerFragment) shown(main);
    }

    static View storiesRow(Activity main) {
        return main.findViewById(2131296890);
    }

    static View findDescribed(View view, String description) {
        if (view.getContentDescription() != null && view.getContentDescription().toString().equals(description)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findDescribed(((ViewGroup) view).getChildAt(i), description);
                if (found != null) return found;
            }
        }
        return null;
    }
}
