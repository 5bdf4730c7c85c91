package app.media2;

import kotlin.jvm.internal.Intrinsics;


/**
 * Immutable text paired with an enabled flag.
 */
public final class TextContent {
    public final String content;
    public final boolean enabled;

    public TextContent(String content, boolean enabled) {
        Intrinsics.checkNotNullParameter(content, "content");
        this.content = content;
        this.enabled = enabled;
    }

    // Second names its callers use (first-commit names): SnapSender reads the sealed text and its flag as these.
    public final String getText() {
        return content;
    }

    public final boolean getEncrypted() {
        return enabled;
    }
}
