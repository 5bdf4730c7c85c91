/*
 * Drives a direct chat's settings and screenshot permission through the app's screens, with a
 * second account acting over REST. openChat signs up the app's account, lets a contact write (and,
 * when asked, request screenshots) and opens the chat from the conversations list. It also returns
 * the contact's token through a one-slot array so the tests can read the server's state from the
 * contact's side. openSettings and tap move through the settings screen by its button and by
 * visible labels. secure reads FLAG_SECURE from the main window. The screenshot checks follow the
 * server's request state and the window flag, including an admin's app-wide switch made while the
 * chat stays open.
 */
package com.plugin;

import static com.plugin.StartApp.hasText;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.plugin.data.TokenManager;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.ChatFragment;
import com.plugin.ui.fragments.ChatSettingsFragment;
import com.plugin.ui.fragments.MessagesFragment;
import java.io.IOException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A direct chat's settings and screenshot permission, from the app's start against the stand-in: the chat's
 * settings button opens the DM settings, whose pencil renames the chat and whose "Delete this chat" empties the
 * thread on the server; its "Screenshots" row asks the contact (the app-wide policy loaded at start allows it);
 * a contact's pending request shows in the chat's bar on opening, and allowing it lifts the window's FLAG_SECURE,
 * which an admin's app-wide policy change then sets and lifts live.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DmSettingsTest {

    @BeforeClass
    public static void serve() throws IOException {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void theChatMenuOpensItsSettingsWhereThePencilRenamesAndDeleteEmptiesTheThread() throws Exception {
        // A one-slot array lets openChat hand back the contact's token along with the chat.
        String[] token = new String[1];
        ChatFragment chat = openChat("dsalice", "dsbob", token, false);
        MainActivity main = (MainActivity) chat.requireActivity();
        ChatSettingsFragment settings = openSettings(chat);
        // Before any rename, the header shows the contact's username.
        assertEquals("dsbob", settings.binding.settingsHeaderName.getText().toString());

        CloseFriendsTest.findDescribed(settings.getView(), "Rename chat").performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(hasText(rename.getWindow().getDecorView(), "Rename chat"));
        ((EditText) StartApp.find(rename.getWindow().getDecorView(), EditText.class)).setText("Bobby");
        // In this dialog the negative button is Save; after 100 ms of idle the header shows the
        // new name.
        rename.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Save"
        StartApp.idleFor(100);
        assertEquals("Bobby", settings.binding.settingsHeaderName.getText().toString());
        StartApp.screenshot(main, "dm-settings");

        tap(settings.getView(), "Delete this chat");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Delete"
        // The path uses my id but is read with the contact's token below, so it names this thread
        // from the contact's side.
        String thread = "api/messages/dm/" + TokenManager.INSTANCE.getUserId();
        // Returning to the conversations list marks the delete as done; after that, the server's
        // thread must have no items.
        idleUntil(() -> StartApp.shown(main) instanceof MessagesFragment, 20_000, "the conversations list after the delete");
        assertEquals(0, StartApp.rest("GET", thread, token[0], null).getJSONArray("items").length());
    }

    @Test
    public void theScreenshotsRowSendsTheContactARequest() throws Exception {
        String[] token = new String[1];
        ChatFragment chat = openChat("rsalice", "rsbob", token, false);
        tap(openSettings(chat).getView(), "Screenshots");
        // The app-wide policy decides which dialog opens; the assertion below tells the request
        // dialog apart from the refusal.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000, "the screenshot dialog");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("the request dialog, not the app-wide refusal", hasText(ask.getWindow().getDecorView(), "Enable screenshots?"));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Send request"

        // My id, read with the contact's token, addresses the shared screenshot state of this
        // thread.
        int me = TokenManager.INSTANCE.getUserId();
        idleUntil(() -> chat.getView() != null && hasText(chat.getView(), "Waiting for rsbob to allow screenshots"), 20_000, "the request bar");
        JSONObject held = StartApp.rest("GET", "api/messages/dm/" + me + "/screenshot", token[0], null);
        // pending_from is the requester's id, which is mine here.
        assertEquals(me, held.getInt("pending_from"));

        // The contact rejects over REST; the app shows the decline toast without any tap.
        StartApp.rest("POST", "api/messages/dm/" + me + "/screenshot", token[0], new JSONObject().put("action", "reject"));
        idleUntil(() -> ShadowToast.showedToast("rsbob declined your screenshot request"), 10_000, "the decline told");
    }

    @Test
    public void theContactsRequestShowsOnOpeningAndAllowingItLiftsTheSecureFlag() throws Exception {
        String[] token = new String[1];
        // true: the contact's request is posted before the chat opens, so it must show as the chat
        // opens.
        ChatFragment chat = openChat("asalice", "asbob", token, true);
        MainActivity main = (MainActivity) chat.requireActivity();
        idleUntil(() -> hasText(chat.getView(), "asbob wants to enable screenshots"), 20_000, "the contact's request in the bar");
        // While the request is pending, the window keeps FLAG_SECURE.
        assertTrue(secure(main));

        chat.binding.screenshotAllowButton.performClick();
        // After Allow, the bar hides, the server reports allowed, and the flag is cleared on the
        // window.
        idleUntil(() -> chat.binding.screenshotPromptBar.getVisibility() == View.GONE, 20_000, "the bar gone after Allow");
        int me = TokenManager.INSTANCE.getUserId();
        assertTrue(StartApp.rest("GET", "api/messages/dm/" + me + "/screenshot", token[0], null).getBoolean("allowed"));
        idleUntil(() -> !secure(main), 10_000, "screenshots allowed on the chat's window");
        // A short idle gives any notice of my own Allow time to arrive, so the negative check
        // below means something.
        StartApp.idleFor(500);
        assertTrue(ShadowToast.showedToast("Screenshots enabled"));
        assertFalse("not told of my own Allow", ShadowToast.showedToast("asbob allowed screenshots"));

        // An admin turns screenshots off app-wide, then on again: the open chat's window follows live, without a restart.
        String admin = StartApp.register("asadmin");
        StartApp.server.setAdmin("asadmin", true);
        StartApp.rest("PUT", "api/admin/settings/screenshots", admin, new JSONObject().put("globalEnabled", false));
        // The open chat's window picks up the policy change without reopening.
        idleUntil(() -> secure(main), 10_000, "the window secured by the admin's policy");
        StartApp.rest("PUT", "api/admin/settings/screenshots", admin, new JSONObject().put("globalEnabled", true));
        idleUntil(() -> !secure(main), 10_000, "screenshots allowed again by the admin's policy");
    }

    /**
     * The app from its launcher, signed up as a new account; a second account writes to it (and, when asked,
     * requests screenshots); the chat opened from its row in the conversations list. token[0] gets the second
     * account's token.
     */
    private static ChatFragment openChat(String me, String contact, String[] token, boolean request) throws Exception {
        // signIn signs up the new account through the app and returns the main screen;
        // TokenManager then holds this account's id, read below.
        MainActivity main = new StartApp().signIn(me);
        token[0] = StartApp.register(contact);
        int myId = TokenManager.INSTANCE.getUserId();
        // The DM gives the contact a row in my conversations list, which is how the chat is
        // reached.
        StartApp.sendDm(token[0], myId, "hello from " + contact);
        if (request) {
            StartApp.rest("POST", "api/messages/dm/" + myId + "/screenshot", token[0], new JSONObject().put("action", "request"));
        }
        main.findViewById(R.id.messagesFragment).performClick();
        idleUntil(() -> main.findViewById(R.id.convs_list) != null && hasText(main.findViewById(R.id.convs_list), "@" + contact),
                20_000, "the contact's row");
        ((RecyclerView) main.findViewById(R.id.convs_list)).getChildAt(0).performClick();
        // The wait also requires a view, since the fragment can be shown before its view exists.
        idleUntil(() -> StartApp.shown(main) instanceof ChatFragment && StartApp.shown(main).getView() != null, 10_000, "the chat");
        return (ChatFragment) StartApp.shown(main);
    }

    /** The chat's settings button; the DM settings it opens. */
    private static ChatSettingsFragment openSettings(ChatFragment chat) throws InterruptedException {
        MainActivity main = (MainActivity) chat.requireActivity();
        // The settings button replaces the chat with the DM settings screen.
        chat.binding.btnSettings.performClick();
        idleUntil(() -> StartApp.shown(main) instanceof ChatSettingsFragment && StartApp.shown(main).getView() != null, 10_000,
                "the chat settings");
        return (ChatSettingsFragment) StartApp.shown(main);
    }

    /** Taps the control that the label (a text of its own, or of a view inside it) names. */
    private static void tap(View root, String label) throws InterruptedException {
        // Finds the first TextView whose text equals the label exactly; contentEquals compares it
        // with the view's CharSequence.
        View view = StartApp.first(root, v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()));
        assertTrue("a control labelled " + label, view != null);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        StartApp.idleFor(100);
    }

    private static boolean secure(MainActivity main) {
        // A nonzero FLAG_SECURE bit in the activity window's flags means screenshots are blocked.
        return (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }
}
