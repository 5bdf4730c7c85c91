/*
 * Handles the entry picked from a list of timer choices for one chat: invoke receives the chosen
 * index as a Number and passes it to selectOption. With kind 0, options[index] is saved as the
 * chat's auto-hide seconds; with any other kind it is saved as the chat's burn seconds. In both
 * cases the matching label on the fragment is refreshed from DmLocalStore, and a toast describes
 * the choice, where 0 means the timer is off.
 */
package app.tasks;

import android.widget.TextView;

import com.plugin.data.DmLocalStore;
import com.plugin.ui.fragments.ChatSettingsFragment;

import app.support.ChatSettingsBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ChatSettingsTimerHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final ChatSettingsFragment fragment;
    /**
     * Seconds for each choice, indexed by the picked position; an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public final int[] options;

    public ChatSettingsTimerHandler(ChatSettingsFragment chatSettingsFragment, int[] options, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = chatSettingsFragment;
        this.options = options;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Both branches do the same thing; kind only matters inside selectOption.
        switch (this.kind) {
        
            case 0:
                selectOption(((Number) obj).intValue());
                return unit;
            
            default:
                selectOption(((Number) obj).intValue());
                return unit;
        
        }
    }

    public final void selectOption(int i) {
        TextView textView;
        TextView textView2;
        int kind = this.kind;
        int[] options = this.options;
        ChatSettingsFragment chatSettingsFragment = this.fragment;
        switch (kind) {
        
            case 0:
                DmLocalStore dmLocalStore = DmLocalStore.INSTANCE;
                dmLocalStore.setAutoHideSeconds(chatSettingsFragment.getChatId(), options[i]);
                ChatSettingsBinding chatSettingsBinding = chatSettingsFragment.binding;
                // A null binding skips only the label update; the value is still stored and the
                // toast is still shown.
                if (chatSettingsBinding == null || (textView = (TextView) chatSettingsBinding.tvAutoHideValue) == null) {
                } else {
                    // The label shows what the store returns after the write, not options[i]
                    // directly.
                    textView.setText(ChatSettingsFragment.formatSeconds(dmLocalStore.autoHideSeconds(chatSettingsFragment.getChatId())));
                }
                // A zero option is described as staying open until the user leaves; any other
                // value is named through formatSeconds.
                chatSettingsFragment.showToast(options[i] == 0 ? "Will stay open until you leave" : "Re-locks " + ChatSettingsFragment.formatSeconds(options[i]) + " after reveal");
                return ;
            
            default:
                DmLocalStore dmLocalStore2 = DmLocalStore.INSTANCE;
                dmLocalStore2.setBurnSeconds(chatSettingsFragment.getChatId(), options[i]);
                ChatSettingsBinding chatSettingsBinding2 = chatSettingsFragment.binding;
                if (chatSettingsBinding2 == null || (textView2 = (TextView) chatSettingsBinding2.tvBurnValue) == null) {
                } else {
                    textView2.setText(ChatSettingsFragment.formatSeconds(dmLocalStore2.burnSeconds(chatSettingsFragment.getChatId())));
                }
                chatSettingsFragment.showToast(options[i] == 0 ? "Disappearing off" : "Protected messages will vanish " + ChatSettingsFragment.formatSeconds(options[i]) + " after reading");
                return ;
        }
    }
}
