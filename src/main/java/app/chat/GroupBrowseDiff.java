/*
 * Shared DiffUtil callback for GroupBrowseDto lists. areContentsTheSame compares only ids, while
 * areItemsTheSame compares whole objects with Intrinsics.areEqual, which is null-safe equals.
 */
package app.chat;

import com.plugin.data.GroupBrowseDto;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class GroupBrowseDiff extends DiffUtil.ItemCallback {
    public static final GroupBrowseDiff INSTANCE = new GroupBrowseDiff();

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        return ((GroupBrowseDto) oldItem).getId() == ((GroupBrowseDto) newItem).getId();
    }

    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        return Intrinsics.areEqual((GroupBrowseDto) oldItem, (GroupBrowseDto) newItem);
    }
}
