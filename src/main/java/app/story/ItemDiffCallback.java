/*
 * Diffs story list keys: identity is key equality and content is the value of getKey(). Every
 * changed item gets one fixed payload, so a rebind can take the partial-update path instead of a
 * full redraw.
 */
package app.story;

import androidx.recyclerview.widget.DiffUtil;
import kotlin.jvm.internal.Intrinsics;

public final class ItemDiffCallback extends DiffUtil.ItemCallback {
    public static final ItemDiffCallback INSTANCE = new ItemDiffCallback();

    @Override
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        return Intrinsics.areEqual((Key2) obj, (Key2) obj2);
    }

    @Override
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        return Intrinsics.areEqual(((Key2) obj).getKey(), ((Key2) obj2).getKey());
    }

    // Every change is delivered as the same partial-update payload
    @Override
    public final Object getChangePayload(Object obj, Object obj2) {
        Key2 oldItem = (Key2) obj;
        Key2 newItem = (Key2) obj2;
        // Old and new items are not compared here; any change produces the same constant payload.
        return "p5";
    }
}
