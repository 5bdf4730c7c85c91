/*
 * Acts on a choice from a group member's action menu in MessagesFragment. Item 0 sends an
 * UpdateMemberRequest that sets the member's rank. Item 1 opens a nickname editor whose Save
 * button goes to DialogClickHandler. Item 2 opens a removal confirmation whose button goes to
 * RemoveMemberConfirmListener in mode 0. Any other item does nothing.
 */
package app.tasks;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.lifecycle.LifecycleCoroutineScope;

import com.plugin.R;
import com.plugin.data.GroupDto;
import com.plugin.data.GroupMemberDto;
import com.plugin.data.UpdateMemberRequest;
import com.plugin.ui.fragments.MessagesFragment;

import app.ui.dialog.InsetDialogBuilder;
import kotlin.jvm.internal.Intrinsics;

public final class GroupMemberMenuListener implements DialogInterface.OnClickListener {
    public final MessagesFragment fragment;
    public final GroupDto group;
    public final GroupMemberDto target;
    /**
     * When true, item 0 sets the rank "admin"; when false, it sets "member".
     */
    public final boolean admin;

    public GroupMemberMenuListener(MessagesFragment messagesFragment, GroupDto groupDto, GroupMemberDto groupMemberDto, boolean admin) {
        this.fragment = messagesFragment;
        this.group = groupDto;
        this.target = groupMemberDto;
        this.admin = admin;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int defaultInt = MessagesFragment.DEFAULT_INT;
        MessagesFragment messagesFragment = this.fragment;
        Intrinsics.checkNotNullParameter(messagesFragment, "this$0");
        GroupDto groupDto = this.group;
        Intrinsics.checkNotNullParameter(groupDto, "$group");
        GroupMemberDto groupMemberDto = this.target;
        Intrinsics.checkNotNullParameter(groupMemberDto, "$target");
        if (which == 0) {
            boolean makeAdmin = this.admin;
            UpdateMemberRequest updateMemberRequest = new UpdateMemberRequest(makeAdmin ? "admin" : "member", null, null);
            // With no view lifecycle the choice is dropped without feedback; once the job is
            // launched it is tied to the view's lifecycle and is cancelled if that lifecycle is
            // destroyed.
            LifecycleCoroutineScope lifecycleScope = messagesFragment.viewLifecycleOwnerOrNull();
            if (lifecycleScope != null) {
                kotlinx.coroutines.BuildersKt.launch(lifecycleScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new UpdateGroupMemberTask(groupDto, groupMemberDto, updateMemberRequest, messagesFragment, "Rank updated", null));
                return;
            }
            return;
        }
        if (which == 1) {
            // A detached fragment has no context, so the dialog is not built and the tap is
            // dropped.
            Context context = messagesFragment.getContextOrNull();
            if (context != null) {
                EditText editText = new EditText(context);
                String nickname = groupMemberDto.getNickname();
                // A null nickname starts the field empty, and the hint tells the user that a blank
                // value clears the nickname.
                editText.setText(nickname == null ? "" : nickname);
                editText.setHint("Nickname (blank to clear)");
                editText.setTextColor(-2035488);
                editText.setBackground(context.getDrawable(R.drawable.bg_input));
                // The light text and hint take a dark field.
                editText.setBackgroundTintList(context.getColorStateList(R.color.light_text_surface));
                editText.setHintTextColor(context.getColor(R.color.ui_text_hint));
                // setPadding takes pixels: 32 on the left and right, 24 on the top and bottom.
                editText.setPadding(32, 24, 32, 24);
                InsetDialogBuilder nicknameDialog = new InsetDialogBuilder(context);
                nicknameDialog.withTitle("Nickname for @" + groupMemberDto.getUsername());
                nicknameDialog.withCustomView(editText);
                // Save is placed in the negative-button slot and Cancel in the positive slot;
                // DialogClickHandler receives the EditText together with the fragment, the group
                // and the member.
                nicknameDialog.withNegativeButton("Save", new DialogClickHandler(messagesFragment, groupDto, groupMemberDto, editText));
                nicknameDialog.withPositiveButton("Cancel", null);
                nicknameDialog.show();
                return;
            }
            return;
        }
        // Any index other than 0, 1 or 2 ends here without any action.
        if (which != 2) {
            return;
        }
        Context context = messagesFragment.getContextOrNull();
        if (context != null) {
            InsetDialogBuilder removeDialog = new InsetDialogBuilder(context);
            removeDialog.withTitle("Remove @" + groupMemberDto.getUsername() + "?");
            removeDialog.withNegativeButton("Remove", new RemoveMemberConfirmListener(messagesFragment, groupDto, groupMemberDto, 0));
            removeDialog.withPositiveButton("Cancel", null);
            removeDialog.show();
        }
    }
}
