package com.plugin;

import static com.plugin.StartApp.hasText;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.backup.AboutFragment;
import app.bubble.BubbleManager;
import app.bubble.BubbleView;
import app.bubble.ChatListPanel;
import com.plugin.bubble.ChatBubbleService;
import com.plugin.data.TokenManager;
import com.plugin.ui.MainActivity;
import geometry.Bounds;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

/**
 * The floating chat bubble, against the stand-in: switched on in Settings > About (the user has allowed drawing over
 * other apps), it starts when the app goes to the background, shows the unread count, opens the chat list on a tap,
 * and the picked chat opens in the app, which hides the bubble again; dragged onto the drop target it hides; with the
 * permission withdrawn it does not start, and About tells why.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatBubbleTest {

    @BeforeClass
    public static void serve() throws Exception {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void theBubbleListsAnUnreadChatAndOpensIt() throws Exception {
        StartApp host = new StartApp();
        ChatBubbleService bubble = bubbleOf(host, "bubbler");
        JSONObject bob = StartApp.account("bubblebob");
        String bobName = bob.getJSONObject("user").getString("username");
        StartApp.sendDm(bob.getString("accessToken"), TokenManager.INSTANCE.getUserId(), "Still up for tonight?");

        bubble.bubbleView.performClick();
        idleUntil(() -> bubble.cleanupHandler != null && bubble.cleanupHandler.isShowing
                && hasText(bubble.cleanupHandler.binding.chatList, "@" + bobName), 10_000, "bob's chat in the bubble's list");
        ChatListPanel panel = bubble.cleanupHandler;
        assertEquals("1", bubble.bubbleView.binding.badge.getText().toString());
        assertTrue(panel.binding.chatTab.getText().toString(), panel.binding.chatTab.getText().toString().contains("1"));
        panel.binding.chatList.getChildAt(0).performClick();

        MainActivity back = (MainActivity) host.comeBack("com.plugin.ui.MainActivity");
        idleUntil(() -> FirstDirectMessageTest.chatView(back) != null && hasText(FirstDirectMessageTest.chatView(back), "Still up for tonight?"), 20_000, "bob's message in the chat");
        assertFalse("the bubble hides when the app comes back", bubble.bubbleShown);
    }

    @Test
    public void aMessageArrivingWhileTheBubbleShowsCountsOnItsBadge() throws Exception {
        ChatBubbleService bubble = bubbleOf(new StartApp(), "badger");
        idleUntil(() -> bubble.state == 1, 10_000, "the bubble's first sync");
        JSONObject bob = StartApp.account("badgebob");
        StartApp.sendDm(bob.getString("accessToken"), TokenManager.INSTANCE.getUserId(), "Are you there?");
        idleUntil(() -> "1".equals(bubble.bubbleView.binding.badge.getText().toString()), 10_000, "the badge counting bob's message");
    }

    @Test
    public void aGroupRenamedWhileTheListShowsIsUpdatedInItsRow() throws Exception {
        ChatBubbleService bubble = bubbleOf(new StartApp(), "renamer");
        idleUntil(() -> bubble.state == 1, 10_000, "the bubble's first sync");
        String bobToken = StartApp.account("renamebob").getString("accessToken");
        int groupId = StartApp.rest("POST", "api/groups", bobToken, new JSONObject().put("name", "Hikers")
                .put("memberIds", new JSONArray().put(TokenManager.INSTANCE.getUserId()))).getInt("id");
        bubble.bubbleView.performClick();
        idleUntil(() -> bubble.cleanupHandler != null && bubble.cleanupHandler.groupAdapter.getItemCount() == 1, 10_000, "the group in the bubble's list");
        List<String> updates = new ArrayList<>();
        bubble.cleanupHandler.groupAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeChanged(int start, int count) { updates.add("changed"); }
            @Override public void onItemRangeInserted(int start, int count) { updates.add("inserted"); }
            @Override public void onItemRangeRemoved(int start, int count) { updates.add("removed"); }
        });

        StartApp.rest("PUT", "api/groups/" + groupId, bobToken, new JSONObject().put("name", "Hill walkers"));
        bubble.launchSync();
        idleUntil(() -> !updates.isEmpty(), 10_000, "the renamed group");
        assertEquals("the same group's row is changed in place", List.of("changed"), updates);
    }

    @Test
    public void draggingTheBubbleOntoTheDropTargetHidesIt() throws Exception {
        ChatBubbleService bubble = bubbleOf(new StartApp(), "dragger");
        BubbleView view = bubble.bubbleView;
        Bounds screen = bubble.getScreenBounds();
        float half = view.getSizePx() / 2f;
        float fromX = bubble.bubbleParams.x + half;
        float fromY = bubble.bubbleParams.y + half;
        // The drop target's centre: mid-width, 24 dp plus half its 88 dp above the bottom.
        float toX = screen.width / 2f;
        float toY = screen.height - bubble.dpToPx(24) - bubble.dpToPx(88) / 2f;

        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        assertTrue("the drop target shows while dragging", bubble.dropTargetShown);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        assertFalse(bubble.bubbleShown);
        assertFalse(bubble.dropTargetShown);
    }

    @Test
    public void withoutTheOverlayPermissionTheBubbleStaysOffAndAboutSaysWhy() throws Exception {
        StartApp host = new StartApp();
        AboutFragment about = SettingsTest.openTab(host.signIn("nobubble"), "app", AboutFragment.class);
        ShadowSettings.setCanDrawOverlays(true);
        about.binding.bubbleSwitch.performClick();
        ShadowSettings.setCanDrawOverlays(false);

        host.leave();
        idleUntil(() -> !BubbleManager.mainHandler.hasCallbacks(BubbleManager.checkTask), 10_000, "the bubble's start check");
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        host.returnToApp();
        assertFalse(about.binding.bubbleSwitch.isChecked());
        assertEquals("Off: allow PlugIn to display over other apps", about.binding.bubbleStatus.getText().toString());
    }

    /** The bubble, switched on in About (overlay allowed), started as the account's app goes to the background. */
    private static ChatBubbleService bubbleOf(StartApp host, String username) throws Exception {
        MainActivity main = host.signIn(username);
        ShadowSettings.setCanDrawOverlays(true);
        SettingsTest.openTab(main, "app", AboutFragment.class).binding.bubbleSwitch.performClick();
        host.leave();
        ChatBubbleService bubble = StartApp.followService(ChatBubbleService.class);
        idleUntil(() -> bubble.bubbleShown, 10_000, "the bubble");
        return bubble;
    }

    static void touch(View view, int action, float x, float y) throws InterruptedException {
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        StartApp.idleFor(50);
    }
}
