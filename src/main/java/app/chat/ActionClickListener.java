/*
 * Runs one of three click actions, chosen by kind, and casts first and second to the objects that
 * action needs. Kind 0 hands a group to a list adapter's delegate. Kind 1 sends a message to one
 * of three message-adapter callbacks. Any other kind opens a direct message from a profile screen,
 * or shows a toast explaining why it cannot. All four fields are fixed in the constructor, so one
 * instance always runs the same action on every click.
 */
package app.chat;

import android.view.View;
import android.widget.Toast;

import com.plugin.data.GroupBrowseDto;
import com.plugin.data.MessageDto;
import com.plugin.data.UserDto;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.UserProfileFragment;

import kotlin.jvm.functions.Function1;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

/** Click handler shared by several screens; {@code kind} selects the action. */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * What first, second and flag mean depends on kind; onClick shows the casts each case applies.
     */
    public final Object first;
    public final boolean flag;
    public final int kind;
    public final Object second;

    /**
     * Any kind other than 0 or 1 falls to the profile case, so first must then be a
     * UserProfileFragment and second a UserDto, or the casts in onClick throw.
     */
    public ActionClickListener(boolean flag, Object first, Object second, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        boolean flag = this.flag;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                MixedListAdapter mixedListAdapter = (MixedListAdapter) first;
                GroupBrowseDto g = (GroupBrowseDto) second;
                Intrinsics.checkNotNullParameter(mixedListAdapter, "this$0");
                Intrinsics.checkNotNullParameter(g, "$g");
                // When flag is set, the click does nothing for that group.
                if (!flag) {
                    ((Function1) mixedListAdapter.delegate).invoke(g);
                }
                return;
            case 1:
                MessageDto messageDto = (MessageDto) first;
                MessageAdapter messageAdapter = (MessageAdapter) second;
                int typeMessage = MessageViewHolder.TYPE_MESSAGE;
                Intrinsics.checkNotNullParameter(messageDto, "$msg");
                Intrinsics.checkNotNullParameter(messageAdapter, "this$0");
                // Three-way choice. With flag true and needsRekey equal to 1 the message goes to
                // onReactionClick, with flag true otherwise to onSecondaryClick, and with flag
                // false to onItemClick. For example, flag true and needsRekey 0 calls
                // onSecondaryClick. A null callback makes the click do nothing.
                if (flag && messageDto.getNeedsRekey() == 1) {
                    Function1 rekeyCallback = messageAdapter.onReactionClick;
                    if (rekeyCallback != null) {
                        rekeyCallback.invoke(messageDto);
                    }
                } else if (flag) {
                    Function1 secondaryCallback = messageAdapter.onSecondaryClick;
                    if (secondaryCallback != null) {
                        secondaryCallback.invoke(messageDto);
                    }
                } else {
                    Function1 primaryCallback = messageAdapter.onItemClick;
                    if (primaryCallback != null) {
                        primaryCallback.invoke(messageDto);
                    }
                }
                return;
            default:
                UserProfileFragment userProfileFragment = (UserProfileFragment) first;
                UserDto user = (UserDto) second;
                int defaultValue = UserProfileFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(userProfileFragment, "this$0");
                Intrinsics.checkNotNullParameter(user, "$u");
                // With flag true, a DM opens only if the hosting activity is a MainActivity. A
                // detached fragment returns null from getActivity, which the instanceof test also
                // turns into a null mainActivity.
                if (flag) {
                    FragmentActivity host = userProfileFragment.getActivity();
                    MainActivity mainActivity = host instanceof MainActivity ? (MainActivity) host : null;
                    if (mainActivity != null) {
                        mainActivity.openDirectMessage(userProfileFragment.getMaxRating(), user.getUsername());
                        return;
                    }
                    return;
                }
                // Toast length 1 is LENGTH_LONG; this branch runs whenever flag is false.
                Toast.makeText(userProfileFragment.requireContext(), "Plug into them first to start a chat — they'll see your messages once they plug you back.", 1).show();
        }
    }
}
