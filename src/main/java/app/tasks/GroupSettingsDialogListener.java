/*
 * Turns a confirmation dialog click into a group action that runs in the settings fragment's
 * lifecycle coroutine scope. onClick maps its mode to an action code for the private helper: mode
 * 0 runs deleteGroupTask2, mode 1 runs leaveGroup, and any other mode runs ClearGroupForMeTask.
 * The which argument is ignored, so every button wired to one listener performs the same action.
 */
package app.tasks;

import android.content.DialogInterface;

import com.plugin.ui.fragments.GroupChatSettingsFragment;

public final class GroupSettingsDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final GroupChatSettingsFragment fragment;

    public GroupSettingsDialogListener(GroupChatSettingsFragment groupChatSettingsFragment, int i) {
        this.mode = i;
        this.fragment = groupChatSettingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode and action codes differ: mode 0 maps to code 1 and mode 1 maps to code 0.
        switch (this.mode) {
            case 0:
                GroupSettings(this.fragment, 1);
                return;
            case 1:
                GroupSettings(this.fragment, 0);
                return;
            default:
                GroupSettings(this.fragment, 2);
                return;
        }
    }

    /**
     * Code 0 leaves the group, code 1 deletes it, and any other code runs ClearGroupForMeTask;
     * each starts at once in the default context, and when getLifecycleScope returns null nothing
     * is launched.
     */
    private static void GroupSettings(GroupChatSettingsFragment groupChatSettingsFragment, int i) {
        int i2 = GroupChatSettingsFragment.defaultValue;
        if (i == 0) {
            androidx.lifecycle.LifecycleCoroutineScope lifecycleScope = groupChatSettingsFragment.getLifecycleScope();
            if (lifecycleScope != null) {
                // Because it runs in the lifecycle scope, the task is cancelled if the fragment's
                // lifecycle is destroyed.
                kotlinx.coroutines.BuildersKt.launch(lifecycleScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> LeaveGroupTaskKt.leaveGroup(groupChatSettingsFragment, cont));
                return;
            }
            return;
        }
        if (i == 1) {
            androidx.lifecycle.LifecycleCoroutineScope lifecycleScope2 = groupChatSettingsFragment.getLifecycleScope();
            if (lifecycleScope2 != null) {
                kotlinx.coroutines.BuildersKt.launch(lifecycleScope2, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> DeleteGroupTask2Kt.deleteGroupTask2(groupChatSettingsFragment, cont));
                return;
            }
            return;
        }
        androidx.lifecycle.LifecycleCoroutineScope lifecycleScope3 = groupChatSettingsFragment.getLifecycleScope();
        if (lifecycleScope3 != null) {
            kotlinx.coroutines.BuildersKt.launch(lifecycleScope3, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new ClearGroupForMeTask(groupChatSettingsFragment).run(c));
        }
    }
}
