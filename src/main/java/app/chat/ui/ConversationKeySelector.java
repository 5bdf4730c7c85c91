/*
 * A one-argument Kotlin function that maps a list element to its key: CONVERSATION_KEY returns a
 * conversation's contact id and GROUP_KEY a group's id. The kind chosen at construction picks the
 * branch, and any kind other than 0 takes the group branch.
 */
package app.chat.ui;

import com.plugin.data.ConversationDto;
import com.plugin.data.GroupDto;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationKeySelector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public static final ConversationKeySelector CONVERSATION_KEY = new ConversationKeySelector(0);
    public static final ConversationKeySelector GROUP_KEY = new ConversationKeySelector(1);

    public final int kind;

    public ConversationKeySelector(int i) {
        super(1);
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must match the kind: a group given to kind 0 fails the cast, and a null
        // argument fails the not-null check.
        switch (this.kind) {
            case 0:
                ConversationDto conversation = (ConversationDto) obj;
                Intrinsics.checkNotNullParameter(conversation, "it");
                return conversation.getContactId();
            default:
                GroupDto group = (GroupDto) obj;
                Intrinsics.checkNotNullParameter(group, "it");
                return group.getId();
        }
    }

    // Second names its callers use (first-commit names)
    public static final ConversationKeySelector BY_CONTACT = CONVERSATION_KEY;
    public static final ConversationKeySelector BY_GROUP = GROUP_KEY;
}
