/*
 * Turns off a DM chat's wrong-guess limit as a zero-argument Kotlin function. Invoking it writes 0
 * to DmLocalStore for the fragment's chat id, then has the fragment redraw its limit status and
 * show a confirming toast.
 */
package app.tasks;

import com.plugin.data.DmLocalStore;
import com.plugin.ui.fragments.ChatSettingsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A DM settings action without a value; kind picks it. Kind 2 (the wrong-guess limit's
 * "Unlimited") turns the limit off.
 */
public final class ChatSettingsProvider extends Lambda implements Function0 {
    public final ChatSettingsFragment fragment;
    public final int kind;

    public ChatSettingsProvider(ChatSettingsFragment fragment, int kind) {
        // Arity 0 matches Function0.
        super(0);
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        DmLocalStore.setMaxWrongAttempts(this.fragment.getChatId(), 0);
        this.fragment.updateWrongAttemptsStatus();
        this.fragment.showToast("No wrong-guess limit for new locked messages");
        return Unit.INSTANCE;
    }
}
