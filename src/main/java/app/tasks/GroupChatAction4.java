package app.tasks;

import com.plugin.ui.fragments.GroupChatFragment;
import kotlin.Unit;

/**
 * Kind 0 only shows a "removed" notice for username. Every other kind asks the view model to
 * remove username. All kinds return unit.
 */
public final class GroupChatAction4 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final GroupChatFragment fragment;
    public final String username;

    public GroupChatAction4(int kind, GroupChatFragment groupChatFragment, String str) {
        super(0);
        this.kind = kind;
        this.fragment = groupChatFragment;
        this.username = str;
    }

    public final void runAction() {
        String username = this.username;
        GroupChatFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                // Example: username "sam" gives "@sam removed". This line removes nothing itself.
                GroupChatFragment.showNotice(fragment, "@" + username + " removed", true);
                return;
            case 1: {
                int flag = GroupChatFragment.FLAG;
                fragment.getViewModel().remove(username);
                return;
            }
            default: {
                int flag = GroupChatFragment.FLAG;
                fragment.getViewModel().remove(username);
                return;
            }
        }
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                runAction();
                return unit;
            case 1:
                runAction();
                return unit;
            default:
                runAction();
                return unit;
        }
    }
}
