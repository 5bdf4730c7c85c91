/*
 * Holds the ChatBubbleService that shows the chat list panel, so the panel can call back into it.
 */
package app.bubble;

import com.plugin.bubble.ChatBubbleService;

/**
 * The chat list panel's link back to the service that shows it.
 */
public final class BubbleController {
    public final ChatBubbleService service;

    public BubbleController(ChatBubbleService service) {
        this.service = service;
    }
}
