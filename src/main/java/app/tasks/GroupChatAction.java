/*
 * Wraps one of two group chat actions as a no-argument Kotlin function, so it can be passed
 * wherever a Function0 callback is expected. The constructor used fixes the mode. The Context
 * constructor gives mode 0, which launches plugToggle in the fragment's view coroutine scope. The
 * GroupMemberDto constructor gives mode 1, which opens a dialog for editing that member's nickname
 * in this group. invoke() runs execute() and returns Unit in either mode.
 */
package app.tasks;

import android.content.Context;
import android.widget.EditText;

import com.plugin.data.GroupMemberDto;
import com.plugin.ui.fragments.GroupChatFragment;

import app.ui.dialog.InsetDialogBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GroupChatAction extends Lambda implements Function0 {
    /**
     * Holds the Context in mode 0, where execute never reads it, and the member record in mode 1,
     * where it is cast back to GroupMemberDto.
     */
    public final Object payload;
    public final GroupChatFragment fragment;
    public final int groupId;
    public final String username;
    /**
     * Set only by the constructors, 0 or 1; execute treats any value other than 0 as the nickname
     * action.
     */
    public final int mode;

    public GroupChatAction(Context context, GroupChatFragment groupChatFragment, int groupId, String username) {
        // Arity 0 matches Function0.
        super(0);
        this.mode = 0;
        this.payload = context;
        this.fragment = groupChatFragment;
        this.groupId = groupId;
        this.username = username;
    }

    public GroupChatAction(GroupChatFragment groupChatFragment, int groupId, String username, GroupMemberDto groupMemberDto) {
        super(0);
        this.mode = 1;
        this.fragment = groupChatFragment;
        this.groupId = groupId;
        this.username = username;
        this.payload = groupMemberDto;
    }

    public final void execute() {
        int mode = this.mode;
        int groupId = this.groupId;
        String username = this.username;
        GroupChatFragment groupChatFragment = this.fragment;
        Object payload = this.payload;
        switch (mode) {
            case 0: {
                // The first build called an app function with the Context here (glide c_2.J), which nothing in the
                // tree holds or tells the use of; this mode is built by nothing (the user menu unplugs via UserActions.kt).
                int flag = GroupChatFragment.DEFAULT_FLAG;
                // When viewScopeOrNull returns null, nothing is launched and the action has no
                // effect.
                androidx.lifecycle.LifecycleCoroutineScope scope = groupChatFragment.viewScopeOrNull();
                if (scope != null) {
                    kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope2, cont) -> PlugToggleTaskKt.plugToggle(false, groupId, groupChatFragment, username, cont));
                }
                return;
            }
            default: {
                String nick = ((GroupMemberDto) payload).getNickname();
                int flag = GroupChatFragment.DEFAULT_FLAG;
                // getContext is null while the fragment is not attached, in which case no dialog
                // is shown.
                Context context = groupChatFragment.getContext();
                if (context != null) {
                    EditText editText = new EditText(context);
                    // A null nickname shows as an empty field, and the cursor is then placed after
                    // the prefilled text.
                    editText.setText(nick == null ? "" : nick);
                    editText.setHint("Nickname (leave empty to clear)");
                    editText.setSelection(editText.getText().length());
                    InsetDialogBuilder dialogBuilder = new InsetDialogBuilder(context);
                    dialogBuilder.setTitle("Nickname for @" + username + " in this group");
                    dialogBuilder.setView(editText);
                    // GroupChatDialogClickListener in mode 1 gets the group id and the EditText so
                    // that it can use the typed text when Save is pressed.
                    dialogBuilder.setPositiveButton("Save", new GroupChatDialogClickListener(groupChatFragment, groupId, editText, 1));
                    dialogBuilder.setNegativeButton("Cancel", null);
                    dialogBuilder.show();
                }
                return;
            }
        }
    }

    @Override // Function0
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Both branches are identical; execute() does its own switch on the mode.
        switch (this.mode) {
            case 0:
                execute();
                return unit;
            default:
                execute();
                return unit;
        }
    }
}
