/*
 * Exposes a singleton for the choice dialog and a static reader that copies a content URI's stream
 * into memory.
 */
package app.image;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.functions.Function1;

/**
 * The name ChatSettingsFragment2 and ReadBytesFromUri call the merged helper by: its choice
 * dialog is NotificationHelper.showRadioDialog.
 */
public final class MediaHelper {
    public static final MediaHelper INSTANCE = new MediaHelper();

    private MediaHelper() {
    }

    /** = NotificationHelper.showRadioDialog: onPick gets the picked row's index. */
    public void showChoiceDialog(Context context, String title, String message, String[] labels, int checked,
            Function1 onPick) {
        NotificationHelper.INSTANCE.showRadioDialog(context, title, message, labels, checked, onPick);
    }

    /** All bytes behind uri; null when the resolver gives no stream. */
    public static byte[] readBytes(Context context, Uri uri) throws IOException {
        // try-with-resources closes the stream on return or on exception, and it accepts a null
        // resource.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                // Null here is distinct from an empty array, which an empty stream gives.
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole content is held in memory, filled in reads of up to 8 KB. A read of 0
            // bytes does not end the loop; only -1 does.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
