/*
 * The operation name and package arguments are ignored; every change posts a fresh mode 3
 * BubbleTask to the service handler.
 */
package app.bubble;

import android.app.AppOpsManager;

import com.plugin.bubble.ChatBubbleService;

// 悬浮窗权限变更时投递到主线程,重新检查权限
public final class AppOpsListener implements AppOpsManager.OnOpChangedListener {
    @Override
    public final void onOpChanged(String p0, String p1) {
        service.handler.post(new BubbleTask(service, 3));
    }
    public final ChatBubbleService service;

    public AppOpsListener(ChatBubbleService s) {
        service = s;
    }
}
