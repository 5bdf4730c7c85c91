/*
 * Exercises the DM passphrase lock end to end. lockedAtRecipient signs the sender in, can set a
 * limit on wrong guesses, turns the lock on and sends. It then checks that the server copy is a
 * sealed envelope, logs the sender out and opens the recipient's chat. Both tests then tap the
 * first message row and use answer to fill the dialog's text field and press a button. The first
 * test checks that a wrong passphrase is refused and the right one shows the text. The second
 * checks that with a limit of 2 the second wrong guess sets needs_rekey on the server and that the
 * unlock dialog no longer opens. The server is shared by the whole class, so each test uses its
 * own pair of accounts.
 */
package com.plugin;

import static com.plugin.StartApp.hasText;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import com.plugin.data.DmLocalStore;
import com.plugin.data.MessageLock;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.ChatFragment;
import java.io.IOException;
import org.json.JSONArray;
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
 * The DM passphrase lock through the chat screen against the stand-in: the sender turns the lock on with a
 * passphrase (the lock button's dialog) and sends; the server holds only the sealed text; the recipient's chat
 * shows it locked, refuses a wrong passphrase and opens it with the right one (the unlock dialog).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DmLockTest {

    @BeforeClass
    public static void serve() throws IOException {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void aLockedMessageOpensOnlyWithItsPassphrase() throws Exception {
        // false: no limit is set, so the refusal toast below names no attempts left.
        ChatFragment chat = lockedAtRecipient(StartApp.account("alice"), StartApp.account("bob"), false);

        chat.binding.recyclerMessages.getChildAt(0).performClick();
        answer("stone river", DialogInterface.BUTTON_POSITIVE); // "Unlock"
        idleUntil(() -> "Wrong passphrase \u2014 couldn't unlock".equals(ShadowToast.getTextOfLatestToast()), 20_000, "the refusal");
        // The refused message keeps its locked placeholder.
        assertTrue(hasText(chat.binding.recyclerMessages, "🔒 Tap to unlock"));

        chat.binding.recyclerMessages.getChildAt(0).performClick();
        answer("river stone", DialogInterface.BUTTON_POSITIVE);
        // The same row, tapped again with the passphrase used when locking, now shows the plain
        // text.
        idleUntil(() -> hasText(chat.binding.recyclerMessages, "meet at noon"), 20_000, "the unlocked message");
        StartApp.screenshot(chat.requireActivity(), "dm-unlocked");
    }

    /** The sender's limit of wrong guesses ("lock" at 2): the second wrong guess locks the message on the server. */
    @Test
    public void theLastWrongGuessLocksTheMessageUntilANewPassphrase() throws Exception {
        JSONObject carol = StartApp.account("carol"), dave = StartApp.account("dave");
        ChatFragment chat = lockedAtRecipient(carol, dave, true);

        chat.binding.recyclerMessages.getChildAt(0).performClick();
        answer("stone river", DialogInterface.BUTTON_POSITIVE);
        // With a limit of 2, the first wrong guess leaves 2 - 1 = 1 attempt.
        idleUntil(() -> "Wrong passphrase \u2014 1 attempt left".equals(ShadowToast.getTextOfLatestToast()), 20_000, "one guess left");
        chat.binding.recyclerMessages.getChildAt(0).performClick();
        answer("stone river", DialogInterface.BUTTON_POSITIVE);
        // The second wrong guess reaches the limit, and the "lock" action turns the row into the
        // waiting placeholder.
        idleUntil(() -> hasText(chat.binding.recyclerMessages, "🔒 Locked \u2014 waiting for a new passphrase"), 20_000, "the message locked");
        // Read from the sender's side of the thread: the server has flagged the message with
        // needs_rekey = 1.
        assertEquals(1, VoiceNoteTest.messages(carol, CloseFriendsTest.idOf(dave)).getJSONObject(0).getInt("needs_rekey"));

        // The latest dialog is remembered before the tap; had the tap opened an unlock dialog, the
        // latest dialog would differ after the 100 ms idle.
        Dialog unlock = ShadowDialog.getLatestDialog();
        chat.binding.recyclerMessages.getChildAt(0).performClick();
        StartApp.idleFor(100);
        assertSame("no unlock dialog for a locked message", unlock, ShadowDialog.getLatestDialog());
    }

    /**
     * The sender turns the lock on with the passphrase "river stone" (with a limit of two wrong guesses, ending in
     * "lock", when limited) and sends "meet at noon", which the server holds sealed; the recipient opens the chat,
     * where it shows locked.
     */
    private static ChatFragment lockedAtRecipient(JSONObject sender, JSONObject recipient, boolean limited) throws Exception {
        StartApp.signIn(sender);
        ChatFragment chat = SnapTest.openChat(CloseFriendsTest.openMessages(), recipient);
        // Only the limited case writes these settings, keyed by the recipient's id and before the
        // lock is turned on, so they apply to the message sent below.
        if (limited) {
            // What the chat settings screen's limit stepper and its "At the limit" choice save (ContextCallback 7).
            DmLocalStore.setMaxWrongAttempts(CloseFriendsTest.idOf(recipient), 2);
            DmLocalStore.setWrongAttemptAction(CloseFriendsTest.idOf(recipient), "lock");
        }
        // The lock button opens the passphrase dialog; once the lock is on, the button's text
        // becomes the lock emoji.
        chat.binding.btnLock.performClick();
        answer("river stone", DialogInterface.BUTTON_NEGATIVE); // "Turn on"
        assertEquals("🔒", chat.binding.btnLock.getText().toString());
        chat.binding.etMessage.setText("meet at noon");
        chat.binding.btnSend.performClick();
        // A one-slot array lets the lambda keep the last thread it fetched, so the thread can be
        // read after the wait.
        JSONArray[] thread = new JSONArray[1];
        idleUntil(() -> (thread[0] = VoiceNoteTest.messages(recipient, CloseFriendsTest.idOf(sender))).length() == 1, 20_000,
                "the message at the recipient");
        String sealed = thread[0].getJSONObject(0).getString("content");
        // The server's content is passed as the failure message; it must parse as an envelope and
        // must not hold the plain text.
        assertTrue(sealed, MessageLock.INSTANCE.isEnvelope(sealed) && !sealed.contains("meet at noon"));
        // Logging out ends the sender's session so that the recipient can sign in within the same
        // app.
        MainActivity.Companion.forceLogout((MainActivity) chat.requireActivity(), false); // the sender logs out

        StartApp.signIn(recipient);
        ChatFragment recipientChat = SnapTest.openChat(CloseFriendsTest.openMessages(), sender);
        idleUntil(() -> hasText(recipientChat.binding.recyclerMessages, "🔒 Tap to unlock"), 20_000, "the locked message");
        assertFalse(hasText(recipientChat.binding.recyclerMessages, "meet at noon"));
        return recipientChat;
    }

    /** Types the passphrase into the dialog just shown and presses its button. */
    private static void answer(String passphrase, int button) throws InterruptedException {
        // Relies on the passphrase dialog being the latest dialog; the text goes into the EditText
        // that StartApp.find returns from it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) StartApp.find(dialog.getWindow().getDecorView(), EditText.class)).setText(passphrase);
        dialog.getButton(button).performClick();
        // A short idle lets the button's handling run before the caller goes on.
        StartApp.idleFor(100);
    }
}
