/*
 * Turns the panel's back-key and outside-touch callbacks into posts on the panel's main-looper
 * handler, so the BubbleUpdateTask runs after the current event dispatch finishes.
 */
package app.bubble;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// 面板返回键/外部触控回调:把 BubbleUpdateTask(this, mode) 投递到主线程
public final class PostTaskLambda extends Lambda implements Function0 {
    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        ChatListPanel panel = this.panel;
        // Mode 0 posts mode 0, any other mode posts mode 1, and hide drops posts that are still
        // queued.
        switch (mode) {
            case 0: {
                panel.handler.post(new BubbleUpdateTask(panel, 0));
                break;
            }
            default: {
                panel.handler.post(new BubbleUpdateTask(panel, 1));
                break;
            }

        }
        return unit;
    }
    public final int mode;

    public final ChatListPanel panel;

    public PostTaskLambda(ChatListPanel panel, int i) {
        super(0);
        mode = i;
        this.panel = panel;
    }
}
