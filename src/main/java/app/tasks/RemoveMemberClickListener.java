/*
 * Handles taps in a member-list dialog. Non-admins are ignored. Otherwise it looks up the tapped
 * member by index and, unless that member is the current user, asks for confirmation in a Material
 * dialog whose Remove button runs RemoveMemberConfirmListener.
 */
package app.tasks;

import android.content.Context;
import android.content.DialogInterface;

import com.plugin.data.GroupDto;
import com.plugin.data.GroupMemberDto;
import com.plugin.data.TokenManager;
import com.plugin.ui.fragments.MessagesFragment;

import java.util.List;

public final class RemoveMemberClickListener implements DialogInterface.OnClickListener {
    public final boolean isAdmin;
    public final List members;
    public final MessagesFragment fragment;
    public final Context ctx;
    public final GroupDto group;

    public RemoveMemberClickListener(final boolean isAdmin, final List members, final MessagesFragment fragment, final Context ctx, final GroupDto group) {
        this.isAdmin = isAdmin;
        this.members = members;
        this.fragment = fragment;
        this.ctx = ctx;
        this.group = group;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (!this.isAdmin) return;
        // getOrNull turns an index outside the list into null. For example, which = 5 with 3
        // members does nothing.
        final GroupMemberDto member = (GroupMemberDto) kotlin.collections.CollectionsKt.getOrNull(this.members, which);
        if (member != null) {
            int id = member.getId();
            int flag = MessagesFragment.defaultFlag;
            final MessagesFragment fragment = this.fragment;
            // the current user cannot remove themselves
            if (id == TokenManager.INSTANCE.getUserId()) return;
            com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this.ctx);
            builder.setTitle("Remove @" + member.getUsername() + "?");
            builder.setPositiveButton("Remove", new RemoveMemberConfirmListener(fragment, this.group, member, 1));
            // A null listener means Cancel just closes the dialog.
            builder.setNegativeButton("Cancel", null);
            builder.show();
        }
    }
}
