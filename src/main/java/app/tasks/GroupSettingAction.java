/*
 * Turns a group-settings choice on the messages screen into background work selected by kind.
 * Kinds 0 and 1 each build an UpdateGroupRequest with a single field set and launch an
 * UpdateGroupTask carrying a confirmation message. Any other kind launches a GroupContextTask with
 * the fragment's context. Every launch uses the fragment's view scope and is skipped when that
 * scope is null, so nothing starts once the view is gone. The enabled flag is treated as the
 * current state, which the request flips.
 */
package app.tasks;

import android.content.Context;


import com.plugin.data.GroupDto;
import com.plugin.data.UpdateGroupRequest;
import com.plugin.ui.fragments.MessagesFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GroupSettingAction extends Lambda implements Function0 {
    public final int kind;
    public final MessagesFragment fragment;
    public final GroupDto group;
    public final boolean enabled;

    public GroupSettingAction(MessagesFragment messagesFragment, GroupDto groupDto, boolean enabled, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = messagesFragment;
        this.group = groupDto;
        this.enabled = enabled;
    }

    public final void perform() {
        int kind = this.kind;
        MessagesFragment messagesFragment = this.fragment;
        GroupDto groupDto = this.group;
        boolean enabled = this.enabled;
        switch (kind) {
            case 0: {
                // Sends the opposite of enabled: true sends 0 with the message that screenshots
                // are now disabled, and false sends 1. Only the seventh request argument is set;
                // all others stay null.
                Integer screenshotsAllowed = enabled ^ true ? 1 : 0;
                UpdateGroupRequest updateGroupRequest = new UpdateGroupRequest(null, null, null, null, null, null, screenshotsAllowed, null, null, null);
                String message = enabled ? "Screenshots disabled in this group" : "Screenshots enabled in this group";
                int flag = MessagesFragment.defaultFlag;
                androidx.lifecycle.LifecycleCoroutineScope owner = messagesFragment.getViewScopeOrNull();
                if (owner != null) {
                    kotlinx.coroutines.BuildersKt.launch(owner, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new UpdateGroupTask(groupDto, updateGroupRequest, messagesFragment, message, null));
                    break;
                }
                break;
            }
            case 1: {
                // Same inversion as kind 0, but in the eighth argument; for example, enabled false
                // sends 1 with the "can now toggle" message.
                Integer adminToggleAllowed = enabled ^ true ? 1 : 0;
                UpdateGroupRequest updateGroupRequest = new UpdateGroupRequest(null, null, null, null, null, null, null, adminToggleAllowed, null, null);
                String message = enabled ? "Chat admins can no longer toggle screenshots" : "Chat admins can now toggle screenshots";
                int flag = MessagesFragment.defaultFlag;
                androidx.lifecycle.LifecycleCoroutineScope owner = messagesFragment.getViewScopeOrNull();
                if (owner != null) {
                    kotlinx.coroutines.BuildersKt.launch(owner, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new UpdateGroupTask(groupDto, updateGroupRequest, messagesFragment, message, null));
                    break;
                }
                break;
            }
            default: {
                int flag = MessagesFragment.defaultFlag;
                // Both a context and a view scope are required; if either is missing, the choice
                // is dropped without any message.
                Context ctx = messagesFragment.getContext();
                if (ctx != null) {
                    androidx.lifecycle.LifecycleCoroutineScope owner = messagesFragment.getViewScopeOrNull();
                    if (owner != null) {
                        kotlinx.coroutines.BuildersKt.launch(owner, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new GroupContextTask(groupDto, messagesFragment, ctx, enabled, null));
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Lambda entry point that performs the action and returns Unit.
     */
    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        perform();
        return unit;
    }
}
