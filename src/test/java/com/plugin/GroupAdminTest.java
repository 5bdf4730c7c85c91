/*
 * Drives group and admin features through the app's screens, with other accounts acting over REST.
 * start signs up a fresh account and keeps its main screen in the main field, then waits for the
 * socket. myGroup adds a second account and a group it is in. groupRow, groupMenu, openGroupChat
 * and openSettings reach a group by its tabs, row, long-press menu and options button.
 * dialogShows, dialogView and tap read and press whatever dialog or popup is latest. Each test
 * therefore needs start, directly or through myGroup, before any of the navigation helpers.
 */
package com.plugin;

import static com.plugin.StartApp.hasText;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.plugin.data.SocketManager;
import com.plugin.data.TokenManager;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.AdminFragment;
import com.plugin.ui.fragments.GroupChatFragment;
import com.plugin.ui.fragments.GroupChatSettingsFragment;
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

/**
 * Group settings' plug-request, plug-back and personal-lock rows, a join request answered in the open group chat,
 * the admin panel's demote, the group row's auto-reminder, and the conversation list's clear-chat dialogs: each
 * reached from the main screen by taps, against the stand-in. The app signs up a fresh account ("me") per test; the
 * others act over REST.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupAdminTest {

    /**
     * The main screen of the account the current test signed in; set by start and read by the
     * navigation helpers.
     */
    private MainActivity main;

    @BeforeClass
    public static void serve() throws Exception {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void aJoinRequestIsAddedFromTheGroupSettings() throws Exception {
        JSONObject carol = StartApp.account("gcarol");
        int groupId = myGroup("Choir");
        // Carol, who is not a member, asks over REST to plug into the group; 200 means the request
        // was taken.
        assertEquals(200, StartApp.call("POST", "api/groups/" + groupId + "/plug", carol.getString("accessToken"), null).code);

        GroupChatSettingsFragment settings = openSettings("Choir");
        // The settings row counts pending requests and reads "1" once carol's request has loaded.
        idleUntil(() -> "1".contentEquals(settings.getBinding().pendingPlugCountText.getText()), 10_000, "one pending request");
        settings.getBinding().pendingPlugsRow.performClick();
        idleUntil(() -> dialogShows("Plug requests"), 10_000, "the Plug requests dialog");
        // The label has two spaces after the check mark, and tap matches text exactly.
        tap(dialogView(), "✓  Add");

        idleUntil(() -> "Added to the group".equals(ShadowToast.getTextOfLatestToast()), 10_000, "the added toast");
        // Carol's group list now holds exactly one group, the one she was added to.
        assertEquals(1, new JSONArray(StartApp.call("GET", "api/groups", carol.getString("accessToken"), null).body).length());
    }

    @Test
    public void aJoinRequestArrivingInTheOpenChatIsAccepted() throws Exception {
        JSONObject dave = StartApp.account("gdave");
        String daveName = dave.getJSONObject("user").getString("username");
        int groupId = myGroup("Rowers");
        // The chat is open before the request is sent, so the dialog must arrive while the chat is
        // shown.
        openGroupChat("Rowers");

        assertEquals(200, StartApp.call("POST", "api/groups/" + groupId + "/plug", dave.getString("accessToken"), null).code);
        idleUntil(() -> dialogShows("@" + daveName + " wants to plug in"), 10_000, "the request's dialog");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        idleUntil(() -> "Added to the group".equals(ShadowToast.getTextOfLatestToast()), 10_000, "the added toast");
        assertEquals(1, new JSONArray(StartApp.call("GET", "api/groups", dave.getString("accessToken"), null).body).length());
    }

    @Test
    public void theOwnerLetsOnlyThemselvesApprovePlugBacks() throws Exception {
        int groupId = myGroup("Potters");
        GroupChatSettingsFragment settings = openSettings("Potters");
        // One tap on the permissions row switches from all members posting to admins only.
        idleUntil(() -> "All members can post".contentEquals(settings.getBinding().permissionsText.getText()), 10_000, "who may post");
        settings.getBinding().permissionsRow.performClick();
        idleUntil(() -> "Only admins can post".contentEquals(settings.getBinding().permissionsText.getText()), 10_000, "admins only");

        settings.getBinding().plugbackPolicyRow.performClick();
        idleUntil(() -> dialogShows("Who can approve plug-backs?"), 10_000, "the plug-back policy dialog");
        tap(dialogView(), "Owner only");

        idleUntil(() -> "Plug-back policy updated".equals(ShadowToast.getTextOfLatestToast()), 10_000, "the saved toast");
        JSONObject group = new JSONObject(StartApp.call("GET", "api/groups/" + groupId, TokenManager.INSTANCE.getAccessToken(), null).body);
        // The policy is read under either spelling: plugback_policy first, falling back to
        // plugbackPolicy when that key is absent.
        assertEquals("owner", group.optString("plugback_policy", group.optString("plugbackPolicy")));
        // The earlier permission change is still stored after the policy change.
        assertEquals("admins", StartApp.rest("GET", "api/groups/" + groupId + "/settings", TokenManager.INSTANCE.getAccessToken(), null)
                .getString("permissions"));
    }

    @Test
    public void aMembersPostIsRefusedWhereOnlyAdminsPostAndGoesThroughOnceAnAdmin() throws Exception {
        JSONObject bob = StartApp.account("gbob");
        String bobToken = bob.getString("accessToken");
        // System.nanoTime() % 100000 gives a suffix of up to five digits, so each call signs up a
        // new account.
        start("gme" + System.nanoTime() % 100000);
        int me = TokenManager.INSTANCE.getUserId();
        int groupId = StartApp.rest("POST", "api/groups", bobToken, new JSONObject().put("name", "Hush")
                .put("memberIds", new JSONArray().put(me))).getInt("id");
        StartApp.rest("PUT", "api/groups/" + groupId + "/settings", bobToken, new JSONObject().put("permissions", "admins"));
        GroupChatFragment chat = openGroupChat("Hush");
        String messages = "api/groups/" + groupId + "/messages";

        chat.getBinding().etMessage.setText("May I speak?");
        chat.getBinding().btnSend.performClick();
        // String.valueOf turns an absent toast into "null", so startsWith is never called on null.
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Only group admins can post in this group"),
                10_000, "the refusal");
        // The refused post must not reach the server's messages.
        assertFalse(StartApp.call("GET", messages, bobToken, null).body.contains("May I speak?"));

        // Bob makes me an admin; the same open chat then posts successfully.
        StartApp.rest("PUT", "api/groups/" + groupId + "/members/" + me, bobToken, new JSONObject().put("role", "admin"));
        chat.getBinding().etMessage.setText("Now I may");
        chat.getBinding().btnSend.performClick();
        idleUntil(() -> StoryJobsTest.quiet(() -> StartApp.call("GET", messages, bobToken, null).body.contains("Now I may")),
                10_000, "an admin's post on the server");
    }

    @Test
    public void yourLockRowAddsAPersonalLock() throws Exception {
        int groupId = myGroup("Knitters");
        GroupChatSettingsFragment settings = openSettings("Knitters");

        // The row opens the protection dialog, where the entry adds a lock of my own for this
        // group.
        settings.getBinding().personalLockRow.performClick();
        idleUntil(() -> dialogShows("🛡️ My protection in this group"), 10_000, "the protection dialog");
        tap(dialogView(), "Add my own personal lock");

        idleUntil(() -> "Personal lock".contentEquals(settings.getBinding().personalLockText.getText()), 10_000, "the row's new lock");
        // The passphrase store marks the group as self-managed once the row shows the personal
        // lock.
        assertTrue(com.plugin.data.PassphraseStore.INSTANCE.isSelfManaged(groupId));
    }

    @Test
    public void anAdminIsDemotedFromTheAdminPanel() throws Exception {
        JSONObject bob = StartApp.account("gbob");
        String bobName = bob.getJSONObject("user").getString("username");
        // Bob is made an admin directly on the server so that the panel offers to demote him.
        StartApp.server.setAdmin(bobName, true);
        String me = "gadmin" + System.nanoTime() % 100000;
        AdminFragment panel = AdminTest.openPanel(me);

        AdminTest.search(panel, bobName);
        idleUntil(() -> "Demote admin".contentEquals(panel.binding.addButton.getText()), 10_000, "bob picked, an admin");
        panel.binding.addButton.performClick();
        idleUntil(() -> dialogShows("Demote @" + bobName + " from admin?"), 10_000, "the demote dialog");
        AlertDialog demote = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) StartApp.find(demote.getWindow().getDecorView(), EditText.class)).setText(me + "-password-1");
        demote.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        idleUntil(() -> "✓ Demoted from admin".contentEquals(panel.binding.statusLabel2.getText()), 10_000, "the demotion");
        idleUntil(() -> "Promote to admin".contentEquals(panel.binding.addButton.getText()), 10_000, "bob shown as no admin");
        // A 403 on the admin settings shows that bob has lost admin rights on the server.
        assertEquals(403, StartApp.call("GET", "api/admin/settings", bob.getString("accessToken"), null).code);
    }

    @Test
    public void aDirectChatIsClearedForBothFromTheConversationList() throws Exception {
        JSONObject bob = StartApp.account("gbob");
        String bobName = bob.getJSONObject("user").getString("username");
        start("gme" + System.nanoTime() % 100000);
        main.findViewById(R.id.messagesFragment).performClick();
        idleUntil(() -> main.findViewById(R.id.convs_list) != null, 10_000, "the conversations list");
        StartApp.sendDm(bob.getString("accessToken"), TokenManager.INSTANCE.getUserId(), "Lunch at noon?");
        RecyclerView convs = main.findViewById(R.id.convs_list);
        idleUntil(() -> hasText(convs, "@" + bobName), 10_000, "bob's row");

        // A long press opens a popup menu, and the latest popup window's content holds its
        // entries.
        convs.getChildAt(0).performLongClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Clear chat");
        // The dialog quotes the name in curly quotes, which must match exactly.
        idleUntil(() -> dialogShows("Clear your messages with “@" + bobName + "”?"), 10_000, "the clear dialog");
        assertTrue(hasText(dialogView(), "Clear for me"));
        tap(dialogView(), "Clear for both of us");

        idleUntil(() -> "Chat cleared for both of you".equals(ShadowToast.getTextOfLatestToast()), 10_000, "the cleared toast");
        // Read with bob's token: clearing for both means the message is gone from his side too.
        assertFalse(StartApp.call("GET", "api/messages/dm/" + TokenManager.INSTANCE.getUserId(), bob.getString("accessToken"), null)
                .body.contains("Lunch at noon?"));
    }

    @Test
    public void aGroupChatIsClearedForMeFromTheConversationList() throws Exception {
        JSONObject bob = StartApp.account("gbob");
        start("gme" + System.nanoTime() % 100000);
        // The group is made with my token, with bob as its other member.
        group("Gardeners", bob);
        groupMenu("Gardeners", "Clear chat");
        idleUntil(() -> dialogShows("Clear the messages of “Gardeners” for you?"), 10_000, "the clear dialog");
        assertTrue(hasText(dialogView(), "Clear group chat"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        idleUntil(() -> "Group chat cleared for you".equals(ShadowToast.getTextOfLatestToast()), 10_000, "the cleared toast");
    }

    @Test
    public void anAutoReminderIsSavedAndTheGroupKeepsItsName() throws Exception {
        int groupId = myGroup("Hikers");
        groupMenu("Hikers", "Admin tools");
        idleUntil(() -> dialogShows("Manage Hikers"), 10_000, "the manage dialog");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        idleUntil(() -> dialogShows("Auto-reminder message"), 10_000, "the reminder dialog");
        ((EditText) StartApp.find(dialogView(), EditText.class)).setText("Water break every hour");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> dialogShows("How often should it be posted?"), 10_000, "the frequency dialog");
        tap(dialogView(), "Every hour");

        idleUntil(() -> "Reminder set: every hour".equals(ShadowToast.getTextOfLatestToast()), 10_000, "the saved toast");
        // After the reminder is saved, the group keeps its name and stores the reminder text.
        JSONObject group = StartApp.rest("GET", "api/groups/" + groupId, TokenManager.INSTANCE.getAccessToken(), null);
        assertEquals("Hikers", group.getString("name"));
        assertEquals("Water break every hour", group.getString("reminder_text"));
    }

    // ── The way in, by taps ─────────────────────────────────────────────────────

    /** A new account signed up on the login screen; the main screen, its socket connected. */
    private void start(String username) throws Exception {
        main = new StartApp().signIn(username);
        // Waits for the socket so that events sent live reach the app before the test acts.
        idleUntil(SocketManager.INSTANCE::isConnected, 10_000, "the socket");
    }

    /** A fresh account signed in, owning a group of the given name with one other member. */
    private int myGroup(String name) throws Exception {
        // A second account, so that the group has a member besides me.
        JSONObject bob = StartApp.account("gbob");
        start("gme" + System.nanoTime() % 100000);
        return group(name, bob);
    }

    /** A group I make over the stand-in's REST side, with the members given. */
    private static int group(String name, JSONObject... members) throws Exception {
        JSONArray ids = new JSONArray();
        // Member ids come from each account's user.id; the group is made with the signed-in
        // account's token.
        for (JSONObject m : members) ids.put(m.getJSONObject("user").getInt("id"));
        return StartApp.rest("POST", "api/groups", TokenManager.INSTANCE.getAccessToken(),
                new JSONObject().put("name", name).put("memberIds", ids)).getInt("id");
    }

    /** Messages tab, Groups tab: the group's row. */
    private View groupRow(String name) throws Exception {
        // Messages tab, then the Groups tab. The row returned is child 0, so the named group must
        // be the first row in the list.
        main.findViewById(R.id.messagesFragment).performClick();
        idleUntil(() -> main.findViewById(R.id.tab_groups) != null, 10_000, "the conversations screen");
        main.findViewById(R.id.tab_groups).performClick();
        RecyclerView groups = main.findViewById(R.id.groups_list);
        idleUntil(() -> hasText(groups, name), 10_000, "the group's row");
        return groups.getChildAt(0);
    }

    /** A long press on the group's row, then the entry of its menu. */
    private void groupMenu(String name, String entry) throws Exception {
        groupRow(name).performLongClick();
        // The entry is tapped in the popup that the long press opened.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), entry);
    }

    /** The group's row: its chat. */
    private GroupChatFragment openGroupChat(String name) throws Exception {
        groupRow(name).performClick();
        // The wait also requires the fragment's view, which the callers read at once.
        idleUntil(() -> StartApp.shown(main) instanceof GroupChatFragment && StartApp.shown(main).getView() != null, 10_000, "the group chat");
        return (GroupChatFragment) StartApp.shown(main);
    }

    /** The group chat's options button: the group's settings, its group loaded. */
    private GroupChatSettingsFragment openSettings(String name) throws Exception {
        GroupChatFragment chat = openGroupChat(name);
        // btn_options is looked up by id inside the chat's view.
        chat.getView().findViewById(R.id.btn_options).performClick();
        // Waits for group to be set, not only for the fragment to be shown, so the rows the tests
        // read hold loaded values.
        idleUntil(() -> StartApp.shown(main) instanceof GroupChatSettingsFragment
                && ((GroupChatSettingsFragment) StartApp.shown(main)).group != null, 10_000, "the group settings");
        return (GroupChatSettingsFragment) StartApp.shown(main);
    }

    private static View dialogView() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown yet.
        return d == null ? null : d.getWindow().getDecorView();
    }

    static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // True only while the latest dialog is on screen and holds the text; a dismissed dialog
        // does not count.
        return d != null && d.isShowing() && hasText(d.getWindow().getDecorView(), text);
    }

    /** Taps what shows the text: the nearest view that handles clicks, or its row in a list. */
    static void tap(View root, String text) {
        // Matches the first TextView whose text equals the given text exactly.
        View v = StartApp.first(root, c -> c instanceof TextView && text.contentEquals(((TextView) c).getText()));
        // Fails at once with the missing text in the message.
        if (v == null) throw new AssertionError("Nothing shows " + text);
        // Walks up from the matched view through its View parents; the walk stops at the first
        // parent that is not a View.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            // A view whose parent is an AdapterView is a list item. It is clicked through the list
            // with its position and id, so the list's item listener runs.
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
            // Otherwise the first ancestor with a click listener takes the tap.
            if (c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
        }
        // Reached only when no ancestor is a list item or has a click listener.
        throw new AssertionError(text + " is not a control");
    }
}
