/*
 * Flips one screenshot-related group setting through a no-argument function. toggle() sends the
 * inverse of the enabled flag given at construction in an UpdateGroupRequest and launches
 * updateGroupCoroutine with a message describing the new state. Mode 0 sets the request's seventh
 * field, which the messages tie to screenshots in the group. Any other mode sets the eighth field,
 * which the messages tie to whether chat admins may toggle screenshots.
 */
package app.tasks;

import androidx.lifecycle.LifecycleCoroutineScope;

import com.plugin.data.UpdateGroupRequest;
import com.plugin.ui.fragments.GroupChatSettingsFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


public final class ScreenshotToggleAction extends Lambda implements Function0 {
    public final int mode;
    public final GroupChatSettingsFragment fragment;
    public final boolean enabled;

    public ScreenshotToggleAction(GroupChatSettingsFragment groupChatSettingsFragment, boolean enabled, int mode) {
        super(0);
        this.mode = mode;
        this.fragment = groupChatSettingsFragment;
        this.enabled = enabled;
    }

    public final void toggle() {
        int mode = this.mode;
        GroupChatSettingsFragment groupChatSettingsFragment = this.fragment;
        // XOR with 1 inverts the 0/1 flag: enabled true sends 0 with the "disabled" or "no longer"
        // message, and false sends 1 with the "enabled" or "can now" message.
        int enabledFlag = this.enabled ? 1 : 0;
        switch (mode) {
            case 0: {
                // Only the seventh argument is set and every other field is null, so the request
                // carries just this one setting.
                UpdateGroupRequest updateGroupRequest = new UpdateGroupRequest(null, null, null, null, null, null, Integer.valueOf(enabledFlag ^ 1), null, null, null);
                String message = enabledFlag != 0 ? "Screenshots disabled in this group" : "Screenshots enabled in this group";
                int defaultValue = GroupChatSettingsFragment.defaultValue;
                LifecycleCoroutineScope lifecycleScope = groupChatSettingsFragment.getLifecycleScope();
                // If the fragment has no lifecycle scope, the toggle is dropped without feedback.
                if (lifecycleScope != null) {
                    kotlinx.coroutines.BuildersKt.launch(lifecycleScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> UpdateGroupCoroutineKt.updateGroupCoroutine(groupChatSettingsFragment, updateGroupRequest, message, c));
                    break;
                }
                break;
            }
            default: {
                // Same as mode 0, but the value goes in the eighth argument.
                UpdateGroupRequest updateGroupRequest = new UpdateGroupRequest(null, null, null, null, null, null, null, Integer.valueOf(enabledFlag ^ 1), null, null);
                String message = enabledFlag != 0 ? "Chat admins can no longer toggle screenshots" : "Chat admins can now toggle screenshots";
                int defaultValue = GroupChatSettingsFragment.defaultValue;
                LifecycleCoroutineScope lifecycleScope = groupChatSettingsFragment.getLifecycleScope();
                if (lifecycleScope != null) {
                    kotlinx.coroutines.BuildersKt.launch(lifecycleScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> UpdateGroupCoroutineKt.updateGroupCoroutine(groupChatSettingsFragment, updateGroupRequest, message, c));
                    break;
                }
                break;
            }
        }
    }

    @Override // functions.ActionFunction
    public final Object invoke() {
        Unit result = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                toggle();
                break;
            default:
                toggle();
                break;
        }
        return result;
    }
}
