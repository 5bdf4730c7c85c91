package app.media2;

import app.tasks.B7;

/**
 * Immutable text paired with an enabled flag.
 */
public final class TextContent {
    public final String content;
    public final boolean enabled;

    public TextContent(String content, boolean enabled) {
        B7.o(content, "content");
        this.content = content;
        this.enabled = enabled;
    }
}
