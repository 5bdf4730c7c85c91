/*
 * Confirms the removal of a group member from MessagesFragment when a dialog button is pressed.
 * Mode 0 launches RemoveGroupMemberJob and any other mode launches GroupMemberRemoval, each given
 * the group, the member and the fragment, in the fragment's view lifecycle scope. The which
 * argument is never read, so any button carrying this listener triggers the removal.
 */
package app.tasks;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleCoroutineScope;

import com.plugin.data.GroupDto;
import com.plugin.data.GroupMemberDto;
import com.plugin.ui.fragments.MessagesFragment;

import kotlin.jvm.internal.Intrinsics;

public final class RemoveMemberConfirmListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MessagesFragment fragment;
    public final GroupDto group;
    public final GroupMemberDto target;

    public RemoveMemberConfirmListener(MessagesFragment messagesFragment, GroupDto groupDto, GroupMemberDto groupMemberDto, int mode) {
        this.mode = mode;
        this.fragment = messagesFragment;
        this.group = groupDto;
        this.target = groupMemberDto;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0: {
                int defaultInt = MessagesFragment.DEFAULT_INT;
                MessagesFragment messagesFragment = this.fragment;
                // These checks run before the launch, so a listener built with a null fragment,
                // group or member throws here rather than inside the job.
                Intrinsics.checkNotNullParameter(messagesFragment, "this$0");
                GroupDto groupDto = this.group;
                Intrinsics.checkNotNullParameter(groupDto, "$group");
                GroupMemberDto groupMemberDto = this.target;
                Intrinsics.checkNotNullParameter(groupMemberDto, "$target");
                // When the fragment has no view lifecycle the removal is skipped without feedback;
                // once launched, the job is cancelled if that lifecycle is destroyed.
                LifecycleCoroutineScope lifecycleScope = messagesFragment.viewLifecycleOwnerOrNull();
                if (lifecycleScope != null) {
                    kotlinx.coroutines.BuildersKt.launch(lifecycleScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RemoveGroupMemberJob(groupDto, groupMemberDto, messagesFragment, null));
                    break;
                }
                break;
            }
            default: {
                int defaultInt = MessagesFragment.DEFAULT_INT;
                MessagesFragment messagesFragment = this.fragment;
                // This branch has none of mode 0's null checks and hands the fields to the job as
                // they are.
                LifecycleCoroutineScope lifecycleScope = messagesFragment.viewLifecycleOwnerOrNull();
                if (lifecycleScope != null) {
                    kotlinx.coroutines.BuildersKt.launch(lifecycleScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new GroupMemberRemoval(this.group, this.target, messagesFragment, null));
                    break;
                }
                break;
            }
        }
    }
}
