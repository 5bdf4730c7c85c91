/*
 * Click listener for a user row that hands its user to one of two adapter callbacks. Kind 0 uses
 * the adapter's callback field and any other kind uses its extra field. Each field is read and
 * cast to Function1 at click time, not when the listener is created.
 */
package app.chat;

import android.view.View;

import com.plugin.data.UserDto;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class UserClickListener implements View.OnClickListener {
    public final int kind;
    public final UserListAdapter adapter;
    public final UserDto user;

    public UserClickListener(UserListAdapter userListAdapter, UserDto userDto, int kind) {
        this.kind = kind;
        this.adapter = userListAdapter;
        this.user = userDto;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        UserDto userDto = this.user;
        UserListAdapter userListAdapter = this.adapter;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(userListAdapter, "this$0");
                Intrinsics.checkNotNullParameter(userDto, "$user");
                ((Function1) userListAdapter.callback).invoke(userDto);
                return;
            default:
                Intrinsics.checkNotNullParameter(userListAdapter, "this$0");
                Intrinsics.checkNotNullParameter(userDto, "$user");
                ((Function1) userListAdapter.extra).invoke(userDto);
                return;
        }
    }
}
