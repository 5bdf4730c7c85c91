/*
 * Handles one step of the per-chat passphrase rotation. When its dialog button is pressed, it
 * reads the new passphrase for one conversation, stores it if it is long enough, and asks the
 * owner to prompt for the next chat. The owner's promptPassphrases drives the walk through
 * chatIds, and each listener carries the index and running count forward into that call.
 */
package app.backup;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import com.plugin.data.PassphraseStore;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ChatPassphraseListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final ChatSettingsFragment2 owner;
    public final int chatIndex;
    public final List chatIds;
    /**
     * Number of chats rotated so far in this walk; only a stored passphrase raises it.
     */
    public final int rotatedCount;
    public final int conversationId;

    public ChatPassphraseListener(EditText input, ChatSettingsFragment2 owner, int chatIndex, List chatIds, int rotatedCount, int conversationId) {
        this.input = input;
        this.owner = owner;
        this.chatIndex = chatIndex;
        this.chatIds = chatIds;
        this.rotatedCount = rotatedCount;
        this.conversationId = conversationId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String passphrase;
        int rotatedCount;
        int i = ChatSettingsFragment2.INITIAL_STATE;
        EditText input = this.input;
        Intrinsics.checkNotNullParameter(input, "$input");
        ChatSettingsFragment2 owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        List ids = this.chatIds;
        Intrinsics.checkNotNullParameter(ids, "$ids");
        Editable editable = input.getText();
        if (editable != null) {
            passphrase = editable.toString();
        } else {
            passphrase = null;
        }
        // Null text becomes "", which then fails the length check like any empty input.
        if (passphrase == null) {
            passphrase = "";
        }
        int length = passphrase.length();
        int chatIndex = this.chatIndex;
        int rotatedCount2 = this.rotatedCount;
        // A short passphrase does not stop the walk: with chatIndex 0 and "abc", the message names
        // chat 1 and the next prompt starts at index 1 with the count unchanged.
        if (length < 4) {
            int n = chatIndex + 1;
            owner.showMessage("Use at least 4 characters — chat " + n + " left unchanged");
            owner.promptPassphrases(n, rotatedCount2, ids);
        } else {
            PassphraseStore store = PassphraseStore.INSTANCE;
            int conversationId = this.conversationId;
            String previous = store.passphraseFor(conversationId);
            // The old passphrase is pushed to history before remember sets the new one; with no
            // previous passphrase nothing is pushed.
            if (previous != null) {
                store.pushHistory(conversationId, previous);
            }
            store.remember(conversationId, passphrase);
            // With rotatedCount 2 and "abcd", the next prompt gets index chatIndex + 1 and count
            // 3.
            rotatedCount = rotatedCount2 + 1;
            owner.promptPassphrases(chatIndex + 1, rotatedCount, ids);
        }
    }
}
