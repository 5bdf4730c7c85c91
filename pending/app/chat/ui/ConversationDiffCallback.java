package app.chat.ui;

import m0.u_2;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationDiffCallback extends u_2 {

    public static final ConversationDiffCallback INSTANCE = new ConversationDiffCallback();

    @Override
    public final boolean a(Object a, Object b) {
        return Intrinsics.areEqual((ConversationRow) a, (ConversationRow) b);
    }

    @Override
    public final boolean b(Object a, Object b) {
        return ((ConversationRow) a).conversation.getContactId()
                == ((ConversationRow) b).conversation.getContactId();
    }

    @Override
    public final Object c(Object a, Object b) {
        return (Intrinsics.areEqual(((ConversationRow) a).conversation, ((ConversationRow) b).conversation))
                && (((ConversationRow) a).pinned == ((ConversationRow) b).pinned) ? PopupMenuHelper.INSTANCE : null;
    }
}
