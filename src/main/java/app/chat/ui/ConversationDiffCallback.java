/*
 * Tells DiffUtil how conversation rows compare. The same contact id means the same item, and full
 * row equality means unchanged content.
 */
package app.chat.ui;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationDiffCallback extends DiffUtil.ItemCallback {

    public static final ConversationDiffCallback INSTANCE = new ConversationDiffCallback();

    @Override
    public final boolean areContentsTheSame(Object a, Object b) {
        return Intrinsics.areEqual((ConversationRow) a, (ConversationRow) b);
    }

    @Override
    public final boolean areItemsTheSame(Object a, Object b) {
        return ((ConversationRow) a).conversation.getContactId()
                == ((ConversationRow) b).conversation.getContactId();
    }

    @Override
    public final Object getChangePayload(Object a, Object b) {
        // DiffUtil only asks here for rows whose contents differ, so an equal conversation and pin
        // state means only online changed. The returned object is just a non-null marker; null
        // asks for a full rebind.
        return (Intrinsics.areEqual(((ConversationRow) a).conversation, ((ConversationRow) b).conversation))
                && (((ConversationRow) a).pinned == ((ConversationRow) b).pinned) ? PopupMenuHelper.INSTANCE : null;
    }
}
