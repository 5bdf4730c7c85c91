package app.chat;

import kotlin.jvm.internal.Intrinsics;

/**
 * Chat item with a text, which may not be null, and a flag.
 */
public final class TextItem extends ChatItem {
    public final boolean flag;
    public final String text;

    public TextItem(String text, boolean flag) {
        Intrinsics.checkNotNullParameter(text, "text");
        this.text = text;
        this.flag = flag;
    }

    /** The name ChatFragment reads {@code flag} by: the text came from a protected message. */
    public final boolean isProtected() {
        return this.flag;
    }
}
