/*
 * Adds or removes a pin prefix on a row's time text, leaving the rest of the text as it was.
 */
package app.chat.ui;

import android.widget.TextView;

/** The pin mark of a conversation or group row: a pinned row shows 📌 before its time. */
public final class PinMark {

    public static final String PIN = "\ud83d\udccc ";

    private PinMark() {
    }

    /** Runs after the row's time is bound; an unpinned row keeps the time alone. */
    public static void show(TextView timeView, boolean pinned) {
        CharSequence text = timeView.getText();
        String time = text == null ? "" : text.toString();
        // Stripping an old mark first means that rebinding a pinned row still shows one pin, and
        // unpinning restores the bare time.
        if (time.startsWith(PIN)) {
            time = time.substring(PIN.length());
        }
        timeView.setText(pinned ? PIN + time : time);
    }
}
