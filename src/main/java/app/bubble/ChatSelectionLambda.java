/*
 * Turns a clicked row into a ChatItem and asks the service to open the main activity for it. Mode
 * 0 is attached to the conversation adapter and reads a ConversationDto's contact id and username.
 * Any other mode reads a GroupDto's id and name. The third ChatItem argument records the kind, 0
 * or 1.
 */
package app.bubble;

import com.plugin.bubble.ChatBubbleService;
import com.plugin.data.ConversationDto;
import com.plugin.data.GroupDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// 列表项点击回调:mode 0 为会话,1 为群组,打开对应聊天
public final class ChatSelectionLambda extends Lambda implements Function1 {
    @Override
    public final Object invoke(Object p0) {
        Unit unit = Unit.INSTANCE;
        String str = "";
        ChatListPanel panel = this.panel;
        // The casts rely on each adapter passing its own row type; a mode 0 lambda given a
        // GroupDto would throw ClassCastException.
        switch (mode) {
            case 0: {
                ConversationDto c = (ConversationDto)p0;
                BubbleController bubbleController = panel.listener;
                int contactId = c.getContactId();
                String name = c.getContactUsername();
                // A null name becomes an empty string, so ChatItem never receives null.
                if (name == null) name = str;
                ChatItem item = new ChatItem(contactId, name, 0);
                ChatBubbleService.launchMainActivity(bubbleController.service, item);
                break;
            }
            default: {
                GroupDto g = (GroupDto)p0;
                BubbleController bubbleController = panel.listener;
                int groupId = g.getId();
                String name = g.getName();
                if (name == null) name = str;
                ChatItem item = new ChatItem(groupId, name, 1);
                ChatBubbleService.launchMainActivity(bubbleController.service, item);
                break;
            }
        }
        return unit;
    }
    public final int mode;

    public final ChatListPanel panel;

    public ChatSelectionLambda(ChatListPanel panel, int i) {
        super(1);
        mode = i;
        this.panel = panel;
    }
}
