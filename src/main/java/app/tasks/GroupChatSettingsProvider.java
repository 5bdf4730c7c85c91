/*
 * Supplies values and actions to GroupChatSettingsFragment through a no-argument function whose
 * behaviour is fixed by the mode. Mode 1 returns the groupId argument as an Integer and mode 2
 * returns the groupName argument as a String. Mode 0 shows an owner-only message, every mode above
 * 2 reloads the settings, and both of those return Unit. Callers must handle the returned type
 * according to the mode they built.
 */
package app.tasks;

import android.os.BaseBundle;

import com.plugin.ui.fragments.GroupChatSettingsFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


public final class GroupChatSettingsProvider extends Lambda implements Function0 {
    public final int mode;
    public final GroupChatSettingsFragment fragment;

    public GroupChatSettingsProvider(GroupChatSettingsFragment groupChatSettingsFragment, int mode) {
        super(0);
        this.mode = mode;
        this.fragment = groupChatSettingsFragment;
    }

    @Override // functions.ActionFunction
    public final Object invoke() {
        Unit result = Unit.INSTANCE;
        int mode = this.mode;
        GroupChatSettingsFragment groupChatSettingsFragment = this.fragment;
        switch (mode) {
            case 0:
                // Mode is already 0 here, so only the owner-only message runs.
                switch (mode) {
                    case 0: {
                        int defaultValue = GroupChatSettingsFragment.defaultValue;
                        groupChatSettingsFragment.showMessage("Only the group owner can change this");
                        break;
                    }
                    default: {
                        int defaultValue = GroupChatSettingsFragment.defaultValue;
                        groupChatSettingsFragment.loadSettings();
                        break;
                    }
                }
                break;
            case 1:
                BaseBundle arguments = groupChatSettingsFragment.getArguments();
                // A missing arguments bundle gives -1, but a bundle without the key gives getInt's
                // default of 0, so callers can see either value for an absent id.
                return Integer.valueOf(arguments != null ? arguments.getInt("groupId") : -1);
            case 2:
                BaseBundle nameArguments = groupChatSettingsFragment.getArguments();
                if (nameArguments != null) {
                    String string = nameArguments.getString("groupName");
                    if (string != null) {
                        return string;
                    }
                }
                // "Group" covers both a missing bundle and a missing or null groupName entry.
                return "Group";
            default:
                // Mode is never 0 in this branch, so it always reaches loadSettings.
                switch (mode) {
                    case 0: {
                        int defaultValue = GroupChatSettingsFragment.defaultValue;
                        groupChatSettingsFragment.showMessage("Only the group owner can change this");
                        break;
                    }
                    default: {
                        int defaultValue = GroupChatSettingsFragment.defaultValue;
                        groupChatSettingsFragment.loadSettings();
                        break;
                    }
                }
                break;
        }
        return result;
    }
}
