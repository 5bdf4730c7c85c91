/*
 * Puts a message's text on the clipboard as plain text labelled "message", optionally flagged
 * sensitive.
 */
package app.chat;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

/**
 * "Copy" in the message menus (MessageActionTask, GroupMessageAction): the text goes to the clipboard, and a
 * protected (encrypted or passphrase-locked) message's text is marked sensitive, so that the system's clipboard
 * preview hides it.
 */
public final class CopyText {
    private CopyText() {
    }

    public static void copy(Context context, String text, boolean sensitive) {
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        // If there is no clipboard service, nothing is copied and the call returns silently.
        if (clipboard == null) {
            return;
        }
        ClipData clip = ClipData.newPlainText("message", text);
        // ClipDescription.EXTRA_IS_SENSITIVE exists from API 33. On older devices a sensitive text
        // is copied without the flag, like any other text.
        if (sensitive && Build.VERSION.SDK_INT >= 33) {
            PersistableBundle extras = new PersistableBundle();
            extras.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true);
            clip.getDescription().setExtras(extras);
        }
        clipboard.setPrimaryClip(clip);
    }
}
