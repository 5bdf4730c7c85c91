/*
 * A no-argument callback that performs one group member action from a GroupChatFragment, chosen by
 * kind. Kinds 0 and 5 toggle blocking in a coroutine on the fragment's view scope, and kinds 1 to
 * 3 call the view model's muteMember with different values. Other kinds open confirm dialogs whose
 * buttons carry further listeners. The three-argument constructor fixes kind 8, which asks for
 * confirmation before running a kind 7 copy of this class.
 */
package app.tasks;

import android.content.Context;

import app.ui.dialog.InsetDialogBuilder;

import com.plugin.ui.fragments.GroupChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GroupChatAction2 extends Lambda implements Function0 {

    // kind selects which member action runs
    public final int               kind;
    public final GroupChatFragment fragment;
    public final String            username;
    public final int               groupId;

    /**
     * The argument order differs from the other constructor: groupId comes first and kind is fixed
     * at 8.
     */
    public GroupChatAction2(int groupId, GroupChatFragment groupChatFragment, String username) {
        super(0);
        this.kind     = 8;
        this.fragment = groupChatFragment;
        this.username = username;
        this.groupId  = groupId;
    }

    public GroupChatAction2(GroupChatFragment groupChatFragment, int groupId, String username, int kind) {
        super(0);
        this.kind     = kind;
        this.fragment = groupChatFragment;
        this.groupId  = groupId;
        this.username = username;
    }

    @Override
    public final Object invoke() {
        runAction();
        return Unit.INSTANCE;
    }

    public final void runAction() {
        int type = kind;
        String username = this.username;
        int groupId = this.groupId;
        GroupChatFragment this$0 = fragment;
        switch (type) {
            case 0:
                androidx.lifecycle.LifecycleCoroutineScope scope = this$0.viewScopeOrNull();
                // When viewScopeOrNull gives null, the block toggle is skipped without any
                // message.
                if (scope == null) return;
                kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new BlockUserToggle(true, groupId, this$0, username).toggle(c));
                return;
            case 1:
                // The fragment's own getGroupId() is the first argument and this object's groupId
                // field the second. Cases 1 to 3 differ only in the third value (0, 60 or 1440)
                // and in the handler kind, which also receives the username.
                this$0.getViewModel().muteMember(this$0.getGroupId(), groupId, 0, new app.tasks.GroupChatUpdateHandler(1, this$0, this.username));
                return;
            case 2:
                this$0.getViewModel().muteMember(this$0.getGroupId(), groupId, 60, new app.tasks.GroupChatUpdateHandler(2, this$0, this.username));
                return;
            case 3:
                this$0.getViewModel().muteMember(this$0.getGroupId(), groupId, 1440, new app.tasks.GroupChatUpdateHandler(3, this$0, this.username));
                return;
            case 4:
                Context context = this$0.getContext();
                if (context == null) return;
                InsetDialogBuilder builder = new InsetDialogBuilder(context);
                builder.withTitle("Kick @" + this.username + " from this group?");
                builder.withMessage("They're removed immediately and told so. They can be re-added later.");
                // The Kick action sits on the negative button and Cancel on the positive one.
                // Cancel gets no listener.
                builder.withNegativeButton("Kick", new app.tasks.GroupChatDialogClickListener(this$0, groupId, this.username, 0));
                builder.withPositiveButton("Cancel", null);
                builder.show();
                return;
            case 5:
                androidx.lifecycle.LifecycleCoroutineScope scope2 = this$0.viewScopeOrNull();
                if (scope2 == null) return;
                // Same launch as kind 0, but with false as BlockUserToggle's first argument.
                kotlinx.coroutines.BuildersKt.launch(scope2, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new BlockUserToggle(false, groupId, this$0, username).toggle(c));
                return;
            case 6:
                // Kinds 6 and 7 differ only in the last flag passed to applyMemberAction.
                GroupChatFragment.applyMemberAction(this$0, groupId, username, false);
                return;
            case 7:
                GroupChatFragment.applyMemberAction(this$0, groupId, username, true);
                return;
            default:
                Context context2 = this$0.getContext();
                if (context2 == null) return;
                // Without a context nothing is shown. Otherwise the confirm callback is a kind 7
                // copy, which calls applyMemberAction with true.
                PlugConfirmDialogs.confirmPlugIn(context2, username, new app.tasks.GroupChatAction2(this$0, groupId, this.username, 7));
        }
    }
}
