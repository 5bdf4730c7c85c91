/*
 * Shared DiffUtil callback for GroupDto lists. Items match when their ids are equal and contents
 * match by equals, so a group that keeps its id but changes a field is reported as changed, not as
 * removed and inserted.
 */
package app.chat;

import com.plugin.data.GroupDto;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class GroupDiffCallback extends DiffUtil.ItemCallback {
    public static final GroupDiffCallback INSTANCE;

    static {
        INSTANCE = new GroupDiffCallback();
    }

    @Override
    public final boolean areItemsTheSame(final Object o, final Object o2) {
        return ((GroupDto)o).getId() == ((GroupDto)o2).getId();
    }

    @Override
    public final boolean areContentsTheSame(final Object o, final Object o2) {
        return Intrinsics.areEqual((GroupDto)o, (GroupDto)o2);
    }
}
