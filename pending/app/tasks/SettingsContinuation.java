/*
 * Continuation for GroupChatSettingsFragment.invokeSafely: resuming stores the incoming result,
 * sets the sign bit of stateBits, and calls invokeSafely again with the same fragment, a null
 * second argument and this object, returning whatever that call returns.
 */
package app.tasks;

import com.plugin.ui.fragments.GroupChatSettingsFragment;


import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SettingsContinuation extends ContinuationImpl {
    public Object result;
    public int stateBits;

    public final GroupChatSettingsFragment settingsFragment;

    public SettingsContinuation(GroupChatSettingsFragment settingsFragment, Continuation continuation) {
        super(continuation);
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return GroupChatSettingsFragment.invokeSafely(this.settingsFragment, null, this);
    }
}
