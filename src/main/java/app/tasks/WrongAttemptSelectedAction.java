/*
 * Saves the action chosen for wrong guesses on locked messages in a chat and confirms the choice
 * to the user. The selected index picks matching entries from two parallel arrays. The actions
 * entry is stored through DmLocalStore under the fragment's chat id, and the labels entry fills
 * the toast text together with the attempt count.
 */
package app.tasks;

import com.plugin.data.DmLocalStore;
import com.plugin.ui.fragments.ChatSettingsFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;


public final class WrongAttemptSelectedAction extends Lambda implements Function1 {
    public final ChatSettingsFragment fragment;
    public final String[] actions;
    public final String[] labels;
    public final int attempts;

    public WrongAttemptSelectedAction(ChatSettingsFragment chatSettingsFragment, String[] actions, String[] labels, int attempts) {
        super(1);
        this.fragment = chatSettingsFragment;
        this.actions = actions;
        this.labels = labels;
        this.attempts = attempts;
    }

    @Override // functions.UnaryFunction
    public final Object invoke(Object selected) {
        // The index must be valid for both arrays; an out-of-range index throws
        // ArrayIndexOutOfBoundsException before anything is stored.
        int index = ((Number) selected).intValue();
        DmLocalStore dmLocalStore = DmLocalStore.INSTANCE;
        int defaultState = ChatSettingsFragment.DEFAULT_STATE;
        ChatSettingsFragment chatSettingsFragment = this.fragment;
        dmLocalStore.setWrongAttemptAction(chatSettingsFragment.getChatId(), this.actions[index]);
        // The status is refreshed after the store is written, so it shows the newly chosen action.
        chatSettingsFragment.updateWrongAttemptsStatus();
        chatSettingsFragment.showToast("Set — new locked messages will " + this.labels[index] + " after " + this.attempts + " wrong guesses");
        return Unit.INSTANCE;
    }
}
