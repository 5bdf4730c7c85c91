package app.chat;

import tasks.Checks;

/**
 * Chat item with a text, which may not be null, and a flag.
 */
public final class TextItem extends ChatItem {
    public final boolean flag;
    public final String text;

    public TextItem(String text, boolean flag) {
        Checks.checkNotNullParameter(text, "text");
        this.text = text;
        this.flag = flag;
    }
}
