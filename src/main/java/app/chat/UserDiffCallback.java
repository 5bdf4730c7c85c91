/*
 * Diff rules for user rows: two entries are the same item when their ids match. A row is rebound
 * when the two UserDto objects are not equal by their equals method.
 */
package app.chat;

import com.plugin.data.UserDto;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class UserDiffCallback extends DiffUtil.ItemCallback {
    public static final UserDiffCallback INSTANCE = new UserDiffCallback();

    @Override // m0.DiffCallbackBase
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        UserDto oldItem = (UserDto) obj;
        UserDto newItem = (UserDto) obj2;
        return oldItem.getId() == newItem.getId();
    }

    @Override // m0.DiffCallbackBase
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        return Intrinsics.areEqual((UserDto) obj, (UserDto) obj2);
    }
}
