/*
 * Holds the four views of a chat bubble's layout as final references set once in the constructor.
 * Nothing is looked up or checked here, so the caller must pass the matching inflated views.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binding of R.layout.chat_bubble_content. root is the inner container that BubbleView scales
 * on a press; frame is the inflated view.
 */
public final class ChatBubbleContentBinding {
    public final FrameLayout frame;
    public final TextView badge;
    public final FrameLayout root;
    public final ImageView image;

    public ChatBubbleContentBinding(FrameLayout frame, TextView badge, FrameLayout root, ImageView image) {
        this.frame = frame;
        this.badge = badge;
        this.root = root;
        this.image = image;
    }
}
