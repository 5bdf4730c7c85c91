/*
 * Builds the outgoing TextContent for a piece of text, wrapping it with MessageLock using the
 * layer list given at construction. The boolean in the result records whether wrapping happened.
 */
package app.tasks;

import com.plugin.data.MessageLock;

import java.util.ArrayList;
import java.util.List;

import app.media2.ContentFactory;
import app.media2.TextContent;

public final class MessageLockTransformer implements ContentFactory {
    public final int action;
    /**
     * The layers passed to MessageLock.wrap; when the list is empty the text is left as it is.
     */
    public final List stack;

    public MessageLockTransformer(int i, ArrayList arrayList) {
        this.action = i;
        this.stack = arrayList;
    }

    @Override
    public final TextContent create(String str) {
        // Both action values take the same steps.
        switch (this.action) {
            case 0:
                List stack = this.stack;
                if (stack.isEmpty()) {
                    // With no layers, the result is plain text with the flag false.
                    return new TextContent(str, false);
                }
                try {
                    MessageLock messageLock = MessageLock.INSTANCE;
                    return new TextContent(messageLock.wrap(str, stack), true);
                } catch (Exception unused) {
                    // A wrapping failure returns null, not the unwrapped text, so callers must
                    // handle a null result.
                    return null;
                }
            default:
                List stack2 = this.stack;
                if (stack2.isEmpty()) {
                    return new TextContent(str, false);
                }
                try {
                    MessageLock messageLock2 = MessageLock.INSTANCE;
                    return new TextContent(messageLock2.wrap(str, stack2), true);
                } catch (Exception unused2) {
                    return null;
                }
        }
    }
}
