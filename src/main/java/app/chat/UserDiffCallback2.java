/*
 * Shared DiffUtil callback for UserDto lists, used by UserListAdapter in selection mode.
 * areContentsTheSame compares only ids, while areItemsTheSame compares whole objects with equals.
 */
package app.chat;

import com.plugin.data.UserDto;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class UserDiffCallback2 extends DiffUtil.ItemCallback {
    public static final UserDiffCallback2 INSTANCE = new UserDiffCallback2();

    @Override
    public final boolean areContentsTheSame(final Object o, final Object o2) {
        final int id = ((UserDto)o).getId();
        final int id2 = ((UserDto)o2).getId();
        boolean b = false;
        if (id == id2) {
            b = true;
        }
        return b;
    }

    @Override
    public final boolean areItemsTheSame(final Object o, final Object o2) {
        return Intrinsics.areEqual((UserDto)o, (UserDto)o2);
    }
}
