/*
 * Click handler whose behaviour is fixed by an action code given at construction. Codes 0 and 1
 * select a tab on the owning ChatListPanel with true or false. Code 2 cancels the bubble service's
 * pending cleanup. Every other code cancels cleanup and then starts the service's main intent.
 */
package app.bubble;

import android.content.Intent;
import android.view.View;

import com.plugin.bubble.ChatBubbleService;

import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

public final class BubbleClickListener implements View.OnClickListener {

    public final int action;
    public final ChatListPanel owner;

    public BubbleClickListener(ChatListPanel overlay, int action) {
        this.action = action;
        this.owner = overlay;
    }

    @Override
    public final void onClick(View view) {
        int act = this.action;
        ChatListPanel ow = this.owner;
        ChatBubbleService service;
        switch (act) {
            case 0:
                Intrinsics.checkNotNullParameter(ow, "this$0");
                ow.selectTab(true);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(ow, "this$0");
                ow.selectTab(false);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(ow, "this$0");
                service = ow.listener.service;
                service.cancelCleanup();
                return;

            default:
                Intrinsics.checkNotNullParameter(ow, "this$0");
                service = ow.listener.service;
                service.cancelCleanup();
                Intent intent = service.createMainIntent();
                // A failed activity launch is logged and swallowed, so the exception never leaves
                // onClick.
                try {
                    service.startActivity(intent);
                } catch (Exception ex) {
                    Log.w("ChatBubble", "open PlugIn failed: " + ex.getMessage());
                }
        }
    }
}
