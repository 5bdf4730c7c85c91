/*
 * A deferred action tied to a user id that acts on one of two fragment types, chosen by option:
 * option 0 navigates from a group chat destination with the userId in the bundle, and any other
 * option refreshes MapFragment's selected user. invoke just calls runAction and returns Unit.
 */
package app.tasks;

import app.coroutine.AppExtensions;
import androidx.fragment.app.Fragment;
import com.plugin.ui.fragments.GroupChatFragment;
import com.plugin.ui.fragments.MapFragment;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


/**
 * Deferred user actions for GroupChatFragment and MapFragment.
 */
public final class GroupChatAction3 extends Lambda implements Function0 {
    public final int option;
    public final Fragment target;
    public final int userId;

    public GroupChatAction3(Fragment target, int userId, int option) {
        super(0);
        this.option = option;
        this.target = target;
        this.userId = userId;
    }

    public final void runAction() {
        int option = this.option;
        int id = this.userId;
        Fragment target = this.target;
        switch (option) {
            case 0: {
                // The target must match the option: a MapFragment passed with option 0, or the
                // reverse, throws ClassCastException.
                GroupChatFragment fragment = (GroupChatFragment) target;
                int defaultState = GroupChatFragment.DEFAULT_STATE;
                // getClass here only fails fast with a NullPointerException if the fragment is
                // null.
                fragment.getClass();
                AppExtensions.navigate(fragment, 2131296663, 2131297459, androidx.core.os.BundleKt.bundleOf(new Pair[]{new Pair("userId", id)}));
                return;
            }
            default: {
                MapFragment fragment = (MapFragment) target;
                // Updates only while the map's binding exists and the selected user is still this
                // id; otherwise the action does nothing.
                if (fragment.binding != null) {
                    Integer num = fragment.selectedUserId;
                    if (num != null && num.intValue() == id) {
                        fragment.updateSelectedUser(true);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.option) {
            case 0:
                runAction();
                return unit;
            default:
                runAction();
                return unit;
        }
    }
}
