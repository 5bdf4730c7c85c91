/*
 * Tells DiffUtil that group rows sharing a group id are the same item, and that only rows equal in
 * group and pinned flag are unchanged.
 */
package app.chat.ui;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class GroupDiffCallback extends DiffUtil.ItemCallback {

    public static final app.chat.ui.GroupDiffCallback INSTANCE = new GroupDiffCallback();

    @Override
    public final boolean areContentsTheSame(Object a, Object b) {
        return Intrinsics.areEqual((GroupRow) a, (GroupRow) b);
    }

    @Override
    public final boolean areItemsTheSame(Object a, Object b) {
        return ((GroupRow) a).group.getId() == ((GroupRow) b).group.getId();
    }
}
