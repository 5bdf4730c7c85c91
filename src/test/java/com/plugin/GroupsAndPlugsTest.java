/*
 * Drives the app's group and plug screens under Robolectric and checks each result over REST
 * against the server StartApp runs once per class. Every test starts with signIn, which registers
 * a fresh "me", saves its session, starts MainActivity and waits for the app's socket. Later steps
 * rely on the controller and main fields that signIn sets. Tests move between screens with
 * navigate, tap real views, and wait with idleUntil for the screen or the server to catch up. The
 * other members act through call, which fails on any reply other than 200, and through the socket
 * that listen opens into other. leave closes that socket together with the activity and the app's
 * socket.
 */
package com.plugin;

import static com.plugin.StartApp.find;
import static com.plugin.StartApp.hasText;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.binding.FragmentGroupChatBinding;
import com.plugin.data.MessageLock;
import com.plugin.data.SocketManager;
import com.plugin.data.TokenManager;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.CreateGroupFragment;
import com.plugin.ui.fragments.GroupChatFragment;
import com.plugin.ui.fragments.UserProfileFragment;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;
import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Group chats and plugs through the app's own screens, against the stand-in server: a group made
 * on the new-group screen (and the form's prompts and the server's refusal), a group message both
 * ways between two members (plain; refused for a muted member; sealed under the group passphrase),
 * a member added from the group's settings, plugging in and unplugging from a user's profile, and
 * the plug penalty as the profile shows it. The app is signed in as "me" (a fresh account per
 * test); the other members are accounts made over REST, with their own sockets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupsAndPlugsTest {

    /**
     * Set by signIn, so a test that fails before signing in leaves it null and leave skips the
     * teardown.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Holds the one extra member socket that listen opens; it is null in tests that never listen.
     */
    private Socket other;

    @BeforeClass
    public static void serve() throws IOException {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @After
    public void leave() throws Exception {
        // Teardown runs in a fixed order: the member socket first, then the activity down to
        // destroy, then the app's shared socket. The short idle at the end lets queued main-looper
        // work run before the next test signs in.
        if (other != null) other.close();
        if (controller != null) controller.pause().stop().destroy();
        SocketManager.disconnect();
        StartApp.idleFor(100);
    }

    @Test
    public void aGroupIsCreatedFromMyPlugsAndItsChatOpens() throws Exception {
        JSONObject me = signIn();
        JSONObject bob = register("bob");
        // Plugging me into bob over REST is what puts bob on the new-group screen's member list.
        call("POST", "api/plugs/" + id(bob), me, null);

        navigate(R.id.groupAddFragment, new Bundle());
        RecyclerView members = main.findViewById(R.id.rv_group_members);
        idleUntil(() -> hasText(members, name(bob)), 10_000, "bob among my plugs on the new-group screen");
        // Bob is my only plug, so the first row is his; tapping it selects him as a member.
        members.getChildAt(0).performClick();
        ((TextView) main.findViewById(R.id.et_group_name)).setText("Hikers");
        main.findViewById(R.id.btn_create_group).performClick();

        // Reaching GroupChatFragment is the sign that creation succeeded; the server is then
        // checked from bob's side.
        idleUntil(() -> StartApp.shown(main) instanceof GroupChatFragment, 10_000, "the new group's chat");
        JSONArray bobsGroups = new JSONArray(call("GET", "api/groups", bob, null));
        assertEquals(1, bobsGroups.length());
        assertEquals("Hikers", bobsGroups.getJSONObject(0).getString("name"));
        // The chat that opens must be the one the server made: its groupId argument equals the id
        // bob sees.
        assertEquals(bobsGroups.getJSONObject(0).getInt("id"), StartApp.shown(main).requireArguments().getInt("groupId"));
    }

    @Test
    public void theNewGroupFormAsksForANameAndAMemberAndShowsTheServersRefusal() throws Exception {
        JSONObject me = signIn();
        JSONObject bob = register("bob");
        JSONObject admin = register("admin");
        // The admin flag is set directly on the server. The admin then revokes me's
        // can_create_groups, so the form's own checks still run and only the final request is
        // refused.
        StartApp.server.setAdmin(name(admin), true);
        call("POST", "api/admin/users/permissions", admin, new JSONObject().put("user_id", id(me)).put("can_create_groups", 0));
        call("POST", "api/plugs/" + id(bob), me, null);

        navigate(R.id.groupAddFragment, new Bundle());
        View submit = main.findViewById(R.id.btn_create_group);
        // With an empty form, the name prompt must appear without any request being sent.
        submit.performClick();
        idleUntil(() -> hasText(main.getWindow().getDecorView(), "Enter a group name"), 5_000, "the name prompt");
        ((TextView) main.findViewById(R.id.et_group_name)).setText("Runners");
        submit.performClick();
        // Once a name is entered but no member is selected, the form asks for a member next.
        idleUntil(() -> hasText(main.getWindow().getDecorView(), "Select at least one member"), 5_000, "the member prompt");
        RecyclerView members = main.findViewById(R.id.rv_group_members);
        // The list fills asynchronously; exactly one row is expected, my only plug.
        idleUntil(() -> members.getChildCount() == 1, 10_000, "my plug in the list");
        members.getChildAt(0).performClick();
        submit.performClick();

        idleUntil(() -> hasText(main.getWindow().getDecorView(), "You cannot create groups"), 10_000, "the server's refusal");
        // After the refusal the button is usable again and the form stays on screen. Bob having no
        // groups shows that nothing was created.
        assertTrue(submit.isEnabled());
        assertTrue(StartApp.shown(main) instanceof CreateGroupFragment);
        assertEquals(0, new JSONArray(call("GET", "api/groups", bob, null)).length());
    }

    @Test
    public void aGroupMessageReachesTheOtherMemberAndTheirsArrivesLive() throws Exception {
        JSONObject me = signIn();
        JSONObject bob = register("bob");
        int groupId = group(bob, "Climbers", me);
        // Listening starts before the chat opens, so bob's socket is already subscribed when my
        // message goes out.
        List<JSONObject> bobGets = listen(bob);

        FragmentGroupChatBinding chat = openGroup(groupId, "Climbers");
        chat.etMessage.setText("Rope at nine?");
        chat.btnSend.performClick();
        idleUntil(() -> received(bobGets, "Rope at nine?") != null, 10_000, "my message on bob's socket");
        // The server stamps senderId, and it must match the user id that signIn saved through
        // TokenManager.
        assertEquals(TokenManager.INSTANCE.getUserId(), received(bobGets, "Rope at nine?").getInt("senderId"));

        // Bob sends over his raw socket with the same send_group fields the app uses, so the app
        // has to receive it live.
        other.emit("send_group", new JSONObject().put("groupId", groupId).put("content", "Nine is fine")
                .put("tempId", "bob-1").put("messageType", "text"));
        idleUntil(() -> hasText(chat.recyclerMessages, "Nine is fine"), 10_000, "bob's reply in my chat");
        // My own sent message stays in the list alongside bob's reply.
        assertTrue(hasText(chat.recyclerMessages, "Rope at nine?"));
    }

    @Test
    public void anEncryptedGroupSealsAndPeelsUnderTheGroupPassphraseOnceItIsEntered() throws Exception {
        JSONObject me = signIn();
        JSONObject bob = register("bob");
        int groupId = group(bob, "Vault", me);
        // Bob, as owner, turns on group_encrypted after the group exists.
        call("PUT", "api/groups/" + groupId, bob, new JSONObject().put("group_encrypted", 1));
        List<JSONObject> bobGets = listen(bob);
        // Bob's text is sealed with MessageLock under the passphrase "shared secret" before it is
        // sent, so the server only ever holds the sealed form.
        other.emit("send_group", new JSONObject().put("groupId", groupId).put("tempId", "bob-1").put("messageType", "text")
                .put("content", MessageLock.INSTANCE.wrap("Meet at the gate", Collections.singletonList("shared secret"))));
        // Waiting until the server has stored it means the chat's history load will include bob's
        // row.
        idleUntil(() -> messages(groupId, bob).length() == 1, 10_000, "bob's sealed message on the server");

        FragmentGroupChatBinding chat = openGroup(groupId, "Vault");
        // Both conditions are needed. Without the encryption flag the send would go out in plain
        // text, and without the row the check that follows would prove nothing.
        idleUntil(() -> ((GroupChatFragment) StartApp.shown(main)).isEncrypted() && chat.recyclerMessages.getChildCount() == 1, 10_000,
                "the group's encryption flag and bob's row");
        // With no passphrase entered yet, bob's row cannot show its plain text.
        assertFalse(hasText(chat.recyclerMessages, "Meet at the gate"));
        chat.etMessage.setText("The code is 4711");
        chat.btnSend.performClick();
        // No group passphrase yet: the send waits for it.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ((EditText) find(ask.getWindow().getDecorView(), EditText.class)).setText("shared secret");
        // Confirming the passphrase releases the send that was held back.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        idleUntil(() -> !bobGets.isEmpty(), 15_000, "my sealed message on bob's socket");
        String sent = bobGets.get(0).getString("content");
        // What reached bob's socket must not contain the plain text, yet it must peel back to it
        // with the same passphrase.
        assertFalse(sent.contains("4711"));
        assertEquals(new MessageLock.Peeled.Open("The code is 4711"),
                MessageLock.INSTANCE.peel(sent, Collections.singletonList("shared secret")));
        // The one key entered also makes bob's earlier sealed row readable, not just my new one.
        idleUntil(() -> hasText(chat.recyclerMessages, "The code is 4711") && hasText(chat.recyclerMessages, "Meet at the gate"),
                15_000, "my text and bob's earlier one, peeled with the key just entered");
    }

    @Test
    public void aMutedMembersMessageIsRefusedAndItsTextComesBackToTheComposer() throws Exception {
        JSONObject me = signIn();
        JSONObject bob = register("bob");
        int groupId = group(bob, "Quiet", me);
        // Bob, as owner, mutes me for 60 minutes through the member endpoint before the chat
        // opens.
        call("PUT", "api/groups/" + groupId + "/members/" + id(me), bob, new JSONObject().put("mute_minutes", 60));

        FragmentGroupChatBinding chat = openGroup(groupId, "Quiet");
        chat.etMessage.setText("Can I talk?");
        chat.btnSend.performClick();
        // The composer is cleared as soon as Send is tapped, before the server has answered.
        assertEquals("", chat.etMessage.getText().toString());

        // The refusal puts the unsent text back into the composer.
        idleUntil(() -> "Can I talk?".equals(chat.etMessage.getText().toString()), 10_000, "the refused text back in the composer");
        // Only the toast's first line, "muted", is checked; whatever follows the newline is not.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("muted\n"));
        assertFalse(hasText(chat.recyclerMessages, "Can I talk?"));
        // Checked from bob's side: the server stored nothing for the group.
        assertEquals(0, messages(groupId, bob).length());
    }

    @Test
    public void aMemberIsAddedFromTheGroupSettings() throws Exception {
        JSONObject me = signIn();
        JSONObject bob = register("bob");
        JSONObject carol = register("carol");
        // Me owns the group with bob in it. Carol is only plugged, which makes her the candidate
        // on the add-member screen.
        int groupId = group(me, "Choir", bob);
        call("POST", "api/plugs/" + id(carol), me, null);

        Bundle args = new Bundle();
        args.putInt("groupId", groupId);
        args.putString("groupName", "Choir");
        // The settings screen is opened directly with the same groupId and groupName arguments a
        // group chat takes.
        navigate(R.id.groupChatSettingsFragment, args);
        main.findViewById(R.id.row_group_add_member).performClick();
        // The add-member row opens CreateGroupFragment again, so the same list and button ids are
        // used.
        idleUntil(() -> StartApp.shown(main) instanceof CreateGroupFragment, 10_000, "the add-member screen");
        RecyclerView plugs = main.findViewById(R.id.rv_group_members);
        idleUntil(() -> hasText(plugs, name(carol)), 10_000, "carol among my plugs");
        // Carol is my only plug, so the first row is hers.
        plugs.getChildAt(0).performClick();
        main.findViewById(R.id.btn_create_group).performClick();

        // Leaving the form is the sign that the add request finished.
        idleUntil(() -> !(StartApp.shown(main) instanceof CreateGroupFragment), 10_000, "the way back to the settings");
        String group = call("GET", "api/groups/" + groupId, me, null);
        // The group's JSON must contain carol's quoted username; the body itself is the failure
        // message.
        assertTrue(group, group.contains("\"" + name(carol) + "\""));
        // Seen from carol's side, she now belongs to exactly one group.
        assertEquals(1, new JSONArray(call("GET", "api/groups", carol, null)).length());
    }

    @Test
    public void plugInAndUnplugFromAProfile() throws Exception {
        JSONObject me = signIn();
        JSONObject bob = register("bob");

        View plug = openProfile(bob);
        // The button's alpha is how the test reads its state: 0.55 means unplugged and 1.0 means
        // plugged.
        assertEquals(0.55f, plug.getAlpha(), 0.001f);
        plug.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        idleUntil(() -> plug.getAlpha() == 1.0f, 10_000, "the profile's plugged state");
        assertTrue(call("GET", "api/plugs", me, null).contains("\"" + name(bob) + "\""));
        assertTrue(call("GET", "api/plugs/received", bob, null).contains("\"" + name(me) + "\""));

        // Plugged in, the same button unplugs.
        plug.performClick();
        AlertDialog unplug = (AlertDialog) ShadowDialog.getLatestDialog();
        // While plugged in, the same button opens an unplug confirmation that names bob.
        assertTrue(hasText(unplug.getWindow().getDecorView(), "Unplug from " + name(bob)));
        unplug.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> plug.getAlpha() == 0.55f, 10_000, "the profile's unplugged state");
        // After unplugging, my plug list is the empty JSON array "[]".
        assertEquals("[]", call("GET", "api/plugs", me, null));
    }

    @Test
    public void aThirdUnplugWithinADayBarsPluggingInAndTheProfileSaysUntilWhen() throws Exception {
        JSONObject me = signIn();
        JSONObject bob = register("bob");
        // Three plug and unplug pairs over REST, each answered with 200, bring me to the penalty
        // before the profile opens.
        for (int i = 0; i < 3; i++) {
            call("POST", "api/plugs/" + id(bob), me, null);
            call("DELETE", "api/plugs/" + id(bob), me, null);
        }

        View plug = openProfile(bob);
        plug.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The app's own plug attempt is refused, and the profile shows the penalty message.
        idleUntil(() -> hasText(main.getWindow().getDecorView(), "Penalty active until"), 10_000, "the penalty message");
        // The button stays at the unplugged alpha and the server holds no plug.
        assertEquals(0.55f, plug.getAlpha(), 0.001f);
        assertEquals("[]", call("GET", "api/plugs", me, null));
    }

    // ── The app's side ──────────────────────────────────────────────────────────

    /** A fresh account, signed in as LoginActivity's SessionResult saves it; the main screen started. */
    private JSONObject signIn() throws Exception {
        // register's reply has accessToken, refreshToken and a user object with id and username,
        // and the session is saved from those.
        JSONObject me = register("me");
        JSONObject user = me.getJSONObject("user");
        TokenManager.INSTANCE.saveSession(me.getString("accessToken"), me.getString("refreshToken"), user.getInt("id"),
                user.getString("username"), null, null, 0);
        // Any socket left from earlier is dropped so the new activity connects under this
        // session's token.
        SocketManager.disconnect();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Tests wait for the app's socket because both the socket and REST paths need a live
        // session.
        idleUntil(SocketManager.INSTANCE::isConnected, 10_000, "the app's socket");
        return me;
    }

    private NavController nav() {
        // The nav graph is hosted by the fragment with id nav_host.
        return ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host)).getNavController();
    }

    private void navigate(int destination, Bundle args) throws InterruptedException {
        nav().navigate(destination, args);
        // Two things are waited for: the controller's current destination and the shown fragment's
        // view. The fragment's view can lag behind the nav state.
        idleUntil(() -> StartApp.shown(main) != null && StartApp.shown(main).getView() != null
                && nav().getCurrentDestination().getId() == destination, 10_000, "the destination's view");
    }

    private FragmentGroupChatBinding openGroup(int groupId, String name) throws InterruptedException {
        Bundle args = new Bundle();
        args.putInt("groupId", groupId);
        args.putString("groupName", name);
        navigate(R.id.groupChatFragment, args);
        // The binding can be read safely here because navigate has already waited for the
        // fragment's view.
        return ((GroupChatFragment) StartApp.shown(main)).getBinding();
    }

    /** A user's profile, as PlugsFragment's rows open it; returns its plug button once the user is shown. */
    private View openProfile(JSONObject user) throws Exception {
        Bundle args = new Bundle();
        args.putInt("userId", id(user));
        navigate(R.id.userProfileFragment, args);
        UserProfileFragment profile = (UserProfileFragment) StartApp.shown(main);
        // The user's name appearing shows that the profile has loaded.
        idleUntil(() -> hasText(profile.getView(), name(user)), 10_000, "the profile's user");
        // The test waits for a click listener so that the button it returns is ready to tap.
        idleUntil(() -> profile.binding.plugButton.hasOnClickListeners(), 10_000, "the plug button");
        return profile.binding.plugButton;
    }

    // ── The other members' side: the stand-in's REST and socket ─────────────────

    private static JSONObject register(String prefix) throws Exception {
        // The suffix is nanoTime modulo 1,000,000, at most six digits, for example "bob482913". It
        // keeps usernames apart between tests that share one server.
        String username = prefix + System.nanoTime() % 1_000_000;
        // The email and password are built from the username, so each account is self-contained.
        return new JSONObject(call("POST", "api/auth/register", null, new JSONObject().put("username", username)
                .put("email", username + "@example.test").put("password", username + "-password")));
    }

    private static int id(JSONObject account) {
        // Reads user.id from a register reply, the same shape signIn uses.
        return account.optJSONObject("user").optInt("id");
    }

    private static String name(JSONObject account) {
        return account.optJSONObject("user").optString("username");
    }

    /** A group made by owner over REST, with the members given. */
    private static int group(JSONObject owner, String name, JSONObject... members) throws Exception {
        JSONArray ids = new JSONArray();
        for (JSONObject m : members) ids.put(id(m));
        // memberIds is a JSON array of user ids, and the owner's token makes the owner the
        // creator. The new group's id comes from the reply.
        return new JSONObject(call("POST", "api/groups", owner, new JSONObject().put("name", name).put("memberIds", ids))).getInt("id");
    }

    private static JSONArray messages(int groupId, JSONObject as) {
        // Checked exceptions are wrapped in AssertionError so this helper can be called inside
        // idleUntil lambdas.
        try {
            return new JSONArray(call("GET", "api/groups/" + groupId + "/messages", as, null));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String call(String method, String path, JSONObject as, JSONObject body) throws Exception {
        // A null account sends no token, as registration needs.
        StartApp.Reply reply = StartApp.call(method, path, as == null ? null : as.getString("accessToken"), body);
        // On a non-200 reply the assertion names the method and path that failed.
        assertEquals(method + " " + path, 200, reply.code);
        return reply.body;
    }

    /** The account's own socket (kept in [other]); the new_group_message payloads it receives. */
    private List<JSONObject> listen(JSONObject account) throws Exception {
        // The options force a new connection with no reconnection, WebSocket transport only, and
        // the account's token sent as auth.
        IO.Options options = IO.Options.builder().setForceNew(true).setReconnection(false)
                .setTransports(new String[] {WebSocket.NAME})
                .setAuth(Collections.singletonMap("token", account.getString("accessToken"))).build();
        other = IO.socket(URI.create(StartApp.server.socketUrl()), options);
        // CopyOnWriteArrayList is used because the socket's thread appends while the test thread
        // reads.
        List<JSONObject> got = new CopyOnWriteArrayList<>();
        CountDownLatch ready = new CountDownLatch(1);
        // The server emits "ready" once the socket is accepted, and the latch waits up to 10
        // seconds for it.
        other.on("ready", args -> ready.countDown());
        // Only the first argument of each new_group_message event is kept, as a JSONObject.
        other.on("new_group_message", args -> got.add((JSONObject) args[0]));
        other.connect();
        assertTrue("the other member's socket is ready", ready.await(10, TimeUnit.SECONDS));
        return got;
    }

    private static JSONObject received(List<JSONObject> got, String content) {
        // Returns the first payload whose content matches exactly, or null when none has arrived
        // yet.
        for (JSONObject m : got) if (content.equals(m.optString("content"))) return m;
        return null;
    }
}
