/*
 * Tells a list differ whether two conversation entries are the same row and whether that row needs
 * rebinding. The callback keeps no state, so the single shared INSTANCE serves every list.
 */
package app.chat;

import com.plugin.data.ConversationDto;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationDiffCallback extends DiffUtil.ItemCallback {
    public static final ConversationDiffCallback INSTANCE = new ConversationDiffCallback();

    @Override // m0.DiffCallbackBase
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        ConversationDto oldItem = (ConversationDto) obj;
        ConversationDto newItem = (ConversationDto) obj2;
        // Rows match by contact id alone, so a conversation whose other fields change is updated
        // in place rather than removed and reinserted.
        return oldItem.getContactId() == newItem.getContactId();
    }

    @Override // m0.DiffCallbackBase
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        return Intrinsics.areEqual((ConversationDto) obj, (ConversationDto) obj2);
    }
}
