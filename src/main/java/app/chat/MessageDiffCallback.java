/*
 * Decides message identity and change for list diffing. It prefers the client-side local id and
 * falls back to the server id.
 */
package app.chat;

import com.plugin.data.MessageDto;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class MessageDiffCallback extends DiffUtil.ItemCallback {
    public static final MessageDiffCallback INSTANCE = new MessageDiffCallback();

    @Override // m0.DiffCallbackBase
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        boolean same;
        MessageDto oldItem = (MessageDto) obj;
        MessageDto newItem = (MessageDto) obj2;
        String oldLocalId = oldItem.getLocalId();
        String newLocalId = newItem.getLocalId();
        // Example: the old message has a local id and id 0, and the new one has no local id and id
        // 42. Neither of the first two branches applies, so ids 0 and 42 are compared and the two
        // count as different items.
        if (oldLocalId != null && newLocalId != null) {
            same = Intrinsics.areEqual(oldLocalId, newLocalId);
        } else if (oldItem.getId() == 0 && newItem.getId() == 0) {
            same = Intrinsics.areEqual(oldLocalId, newLocalId);
        } else {
            same = oldItem.getId() == newItem.getId();
        }
        return same;
    }

    @Override // m0.DiffCallbackBase
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        return Intrinsics.areEqual((MessageDto) obj, (MessageDto) obj2);
    }
}
