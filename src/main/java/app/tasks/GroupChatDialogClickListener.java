/*
 * Dispatches a dialog button press to one of four group or chat-settings actions, chosen by kind.
 * Kinds 0 and 1 launch a coroutine in the GroupChatFragment view model's scope. Kind 0 runs
 * RemoveMemberTask2 for the group and number, with a GroupChatAction4 built from the string
 * payload as its callback; kind 1 runs UpdateGroupMemberAction with the trimmed text of the
 * EditText payload. Kind 2 reports how many items of a list were rotated, and kind 3 applies a
 * single key-to-number entry through ChatSettingsFragment2.applyLoadedMap.
 */
package app.tasks;

import android.content.DialogInterface;
import android.widget.EditText;

import com.plugin.ui.fragments.GroupChatFragment;

import app.backup.RetentionKind;
import app.backup.ChatSettingsFragment2;

import java.util.List;
import kotlin.Pair;

public final class GroupChatDialogClickListener implements DialogInterface.OnClickListener {
    public final androidx.fragment.app.Fragment owner;
    /**
     * Its type follows kind: String for 0, EditText for 1, List for 2 and RetentionKind for 3.
     * Each branch casts it without checking.
     */
    public final Object payload;
    public final int number;
    public final int kind;

    public GroupChatDialogClickListener(int number, ChatSettingsFragment2 owner, List payload) {
        this.kind = 2;
        this.number = number;
        this.owner = owner;
        this.payload = payload;
    }

    public GroupChatDialogClickListener(ChatSettingsFragment2 owner, RetentionKind payload, int number) {
        this.kind = 3;
        this.owner = owner;
        this.payload = payload;
        this.number = number;
    }

    /**
     * The caller's kind must be 0 or 1, because any other value reaches the default branch, which
     * casts owner to ChatSettingsFragment2 and fails with ClassCastException.
     */
    public GroupChatDialogClickListener(GroupChatFragment groupChatFragment, int number, Object payload, int kind) {
        this.kind = kind;
        this.owner = groupChatFragment;
        this.number = number;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                GroupChatFragment groupChatFragment = (GroupChatFragment) this.owner;
                String str = (String) this.payload;
                GroupChatViewModel viewModel = groupChatFragment.getViewModel();
                int groupId = groupChatFragment.getGroupId();
                GroupChatAction4 callback = new GroupChatAction4(0, groupChatFragment, str);
                // Running in viewModelScope ties the task to the view model's lifetime, so it is
                // cancelled when the view model is cleared rather than when the dialog closes.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new RemoveMemberTask2(groupId, this.number, viewModel, callback).run(cont));
                 return ;
            
            case 1:
                GroupChatFragment groupChatFragment2 = (GroupChatFragment) this.owner;
                EditText editText = (EditText) this.payload;
                GroupChatViewModel viewModel2 = groupChatFragment2.getViewModel();
                int groupId2 = groupChatFragment2.getGroupId();
                String nickname = kotlin.text.StringsKt.trim(editText.getText().toString()).toString();
                GroupChatCallback2 callback2 = new GroupChatCallback2(groupChatFragment2, 24);
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel2), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new UpdateGroupMemberAction(groupId2, this.number, nickname, viewModel2, callback2, null));
                 return ;
            
            case 2:
                ChatSettingsFragment2 chatSettingsFragment2 = (ChatSettingsFragment2) this.owner;
                List list = (List) this.payload;
                int rotated = this.number;
                // The user is fetched again only when at least one item was rotated. For example,
                // number 3 with a 5-element list shows "Stopped — rotated 3 of 5".
                if (rotated > 0) {
                    chatSettingsFragment2.getViewModel().fetchUser();
                }
                chatSettingsFragment2.showMessage("Stopped — rotated " + rotated + " of " + list.size());
                 return ;
            
            default:
                ChatSettingsFragment2 chatSettingsFragment3 = (ChatSettingsFragment2) this.owner;
                RetentionKind backupKind = (RetentionKind) this.payload;
                Integer number = this.number;
                // The boxed number becomes the value of a one-entry map under the retention kind's
                // key.
                ChatSettingsFragment2.applyLoadedMap(chatSettingsFragment3, kotlin.collections.MapsKt.mapOf(new kotlin.Pair(backupKind.key, number)));
                 return ;
            
        }
    }
}
