package app.chat.ui;

import com.plugin.data.ConversationDto;
import com.plugin.data.GroupDto;

import app.tasks.B7;

/**
 * Key function for lists. Kind 0 reads a conversation's contact id and any other kind reads a
 * group's id.
 */
public final class ConversationKeySelector extends U2.i_2 implements T2.l_2 {

    public static final ConversationKeySelector CONVERSATION_KEY = new ConversationKeySelector(0);
    public static final ConversationKeySelector GROUP_KEY = new ConversationKeySelector(1);

    public final int kind;

    public ConversationKeySelector(int i) {
        super(1);
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // The input must match the kind, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                ConversationDto conversation = (ConversationDto) obj;
                B7.o(conversation, "it");
                return conversation.getContactId();
            default:
                GroupDto group = (GroupDto) obj;
                B7.o(group, "it");
                return group.getId();
        }
    }
}
