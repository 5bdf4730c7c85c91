/*
 * Builds locked text content for a chat message: create encrypts the text with the key, optionally
 * passes it through harden, then wraps it with the attempt count and wrong-answer action, and
 * returns the result as TextContent flagged true. Any exception in these steps returns null
 * instead of propagating, so callers must handle a null result.
 */
package app.tasks;

import com.plugin.data.MessageLock;
import com.plugin.ui.fragments.ChatFragment;

import app.media2.ContentFactory;
import app.media2.TextContent;

public final class MessageTransformer implements ContentFactory {

    public final String key;
    public final boolean harden;
    public final int attempts;
    public final String wrongAction;

    public MessageTransformer(int attempts, String key, String wrongAction, boolean harden) {
        this.key = key;
        this.harden = harden;
        this.attempts = attempts;
        this.wrongAction = wrongAction;
    }

    @Override
    public final TextContent create(String text) {
        String key = this.key;
        int attempts = this.attempts;
        int defaultValue = ChatFragment.defaultValue;
        try {
            String shared = MessageLock.INSTANCE.encrypt(text, key);
            // Hardening is applied to the encrypted text, not the plain text, using the same key.
            if (this.harden) {
                shared = MessageLock.INSTANCE.harden(shared, key);
            }
            return new TextContent(MessageLock.INSTANCE.wrapAttemptPolicy(shared, attempts, this.wrongAction), true);
        } catch (Exception e) {
            return null;
        }
    }
}
