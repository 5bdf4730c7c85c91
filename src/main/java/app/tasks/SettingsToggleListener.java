/*
 * Saves a switch's new checked state to DmLocalStore for the fragment's current chat. Action 0
 * sets muting; every other action sets hardening.
 */
package app.tasks;

import android.widget.CompoundButton;

import com.plugin.data.DmLocalStore;
import com.plugin.ui.fragments.ChatSettingsFragment;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final ChatSettingsFragment fragment;

    public SettingsToggleListener(ChatSettingsFragment chatSettingsFragment, int i) {
        this.action = i;
        this.fragment = chatSettingsFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.action) {
            case 0:
                ChatSettingsFragment this$0 = this.fragment;
                // The chat id is read at each toggle, not captured at construction, so the
                // fragment's current chat is the one updated.
                DmLocalStore.INSTANCE.setMuted(this$0.getChatId(), isChecked);
                return;
            default:
                ChatSettingsFragment this$02 = this.fragment;
                // The new state is written on every change, including a switch back to the
                // previous state.
                DmLocalStore.INSTANCE.setHardeningEnabled(this$02.getChatId(), isChecked);
                return;
        }
    }
}
