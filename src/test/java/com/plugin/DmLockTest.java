package com.plugin;

import static com.plugin.StartApp.hasText;
import static com.plugin.StartApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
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
        JSONObject alice = StartApp.account("alice"), bob = StartApp.account("bob");
        StartApp.signIn(alice);
        ChatFragment chat = SnapTest.openChat(CloseFriendsTest.openMessages(), bob);
        chat.binding.btnLock.performClick();
        answer("river stone", DialogInterface.BUTTON_NEGATIVE); // "Turn on"
        assertEquals("🔒", chat.binding.btnLock.getText().toString());
        chat.binding.etMessage.setText("meet at noon");
        chat.binding.btnSend.performClick();
        JSONArray[] thread = new JSONArray[1];
        idleUntil(() -> (thread[0] = VoiceNoteTest.messages(bob, CloseFriendsTest.idOf(alice))).length() == 1, 20_000,
                "the message at bob");
        String sealed = thread[0].getJSONObject(0).getString("content");
        assertTrue(sealed, MessageLock.INSTANCE.isEnvelope(sealed) && !sealed.contains("meet at noon"));
        chat.requireActivity().finish();

        StartApp.signIn(bob);
        MainActivity main = CloseFriendsTest.openMessages();
        ChatFragment bobChat = SnapTest.openChat(main, alice);
        idleUntil(() -> hasText(bobChat.binding.recyclerMessages, "🔒 Tap to unlock"), 20_000, "the locked message");
        assertFalse(hasText(bobChat.binding.recyclerMessages, "meet at noon"));

        bobChat.binding.recyclerMessages.getChildAt(0).performClick();
        answer("stone river", DialogInterface.BUTTON_POSITIVE); // "Unlock"
        idleUntil(() -> "Wrong passphrase \u2014 couldn't unlock".equals(ShadowToast.getTextOfLatestToast()), 20_000, "the refusal");
        assertTrue(hasText(bobChat.binding.recyclerMessages, "🔒 Tap to unlock"));

        bobChat.binding.recyclerMessages.getChildAt(0).performClick();
        answer("river stone", DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> hasText(bobChat.binding.recyclerMessages, "meet at noon"), 20_000, "the unlocked message");
        StartApp.screenshot(main, "dm-unlocked");
    }

    /** Types the passphrase into the dialog just shown and presses its button. */
    private static void answer(String passphrase, int button) throws InterruptedException {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) StartApp.find(dialog.getWindow().getDecorView(), EditText.class)).setText(passphrase);
        dialog.getButton(button).performClick();
        StartApp.idleFor(100);
    }
}
