/*
 * Runs one of two group actions when a dialog button is pressed. Both launch DeleteGroupTask in
 * the PresenceViewModel's scope with the group's id. The variant only chooses the callback handed
 * to that task: 0 passes a PinGroupCallback and anything else passes an UnpinGroupAction, each
 * built from the application context and the group. The dialog's which argument is never read, so
 * every button carrying this listener reaches the same action.
 */
package app.tasks;

import android.content.Context;
import android.content.DialogInterface;

import com.plugin.data.GroupDto;
import com.plugin.ui.fragments.MessagesFragment;

import kotlin.jvm.internal.Intrinsics;

public final class GroupActionClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final Context context;
    public final MessagesFragment fragment;
    public final GroupDto group;

    public GroupActionClickListener(Context context, MessagesFragment messagesFragment, GroupDto groupDto, int variant) {
        this.variant = variant;
        this.context = context;
        this.fragment = messagesFragment;
        this.group = groupDto;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int variant = this.variant;
        GroupDto groupDto = this.group;
        MessagesFragment messagesFragment = this.fragment;
        Context context = this.context;
        switch (variant) {
            case 0: {
                int defaultInt = MessagesFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(context, "$ctx");
                Intrinsics.checkNotNullParameter(messagesFragment, "this$0");
                Intrinsics.checkNotNullParameter(groupDto, "$group");
                // The callback holds the application context, which stays valid even if the task
                // finishes after the fragment's activity is gone.
                Context applicationContext = context.getApplicationContext();
                PresenceViewModel viewModel = messagesFragment.getViewModel();
                int groupId = groupDto.getId();
                PinGroupCallback pinGroupCallback = new PinGroupCallback(applicationContext, groupDto);
                // Launching in the view model scope means that closing the dialog does not cancel
                // the task; it is cancelled only when the view model is cleared.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteGroupTask(viewModel, groupId, pinGroupCallback, null));
                return;
            }
            default: {
                int defaultInt = MessagesFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(context, "$ctx");
                Intrinsics.checkNotNullParameter(messagesFragment, "this$0");
                Intrinsics.checkNotNullParameter(groupDto, "$group");
                Context applicationContext = context.getApplicationContext();
                PresenceViewModel viewModel = messagesFragment.getViewModel();
                int groupId = groupDto.getId();
                // Same launch as variant 0; only the callback type differs.
                UnpinGroupAction unpinGroupAction = new UnpinGroupAction(applicationContext, groupDto);
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteGroupTask(viewModel, groupId, unpinGroupAction, null));
                return;
            }
        }
    }
}
