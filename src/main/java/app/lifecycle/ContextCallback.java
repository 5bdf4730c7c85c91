/*
 * Routes one callback value by kind. Kind 5 checks a view model's cancelled flag on each progress
 * value. Every other kind treats the value as the new wrong-guess limit of a ChatSettingsFragment.
 */
package app.lifecycle;

import android.content.Context;

import app.image.NotificationHelper;
import app.tasks.WrongAttemptSelectedAction;

import com.plugin.data.DmLocalStore;
import com.plugin.ui.fragments.ChatSettingsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Callback with one value; kind picks what it does. Kind 7 (the DM settings' wrong-guess limit)
 * stores the limit the stepper shows, then asks what happens when a message reaches it. Kind 5 (the
 * snap viewer's decryption progress, FileCopyWithCleanup) stops the decryption once the viewer's
 * download was cancelled.
 */
public final class ContextCallback extends Lambda implements Function1 {
    public final int kind;
    public final Object target;

    public ContextCallback(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        if (this.kind == 5) {
            if (((app.media2.MediaDownloadViewModel) this.target).cancelled) {
                // Throwing CancellationException is what ends the caller's work; returning
                // normally lets it go on.
                throw new java.util.concurrent.CancellationException("cancelled");
            }
            return Unit.INSTANCE;
        }
        // Any kind other than 5 reaches this cast, so target must be a ChatSettingsFragment.
        ChatSettingsFragment fragment = (ChatSettingsFragment) this.target;
        int limit = ((Number) value).intValue();
        DmLocalStore.setMaxWrongAttempts(fragment.getChatId(), limit);
        fragment.updateWrongAttemptsStatus();
        Context context = fragment.getContext();
        // A detached fragment has no context. The limit is still saved; only the dialog is
        // skipped.
        if (context != null) {
            String[] actions = {"explode", "lock"};
            String[] labels = {"explode", "lock"};
            // Only a stored "lock" checks the second row; any other action, or none, checks
            // "explode".
            int current = "lock".equals(DmLocalStore.wrongAttemptAction(fragment.getChatId())) ? 1 : 0;
            NotificationHelper.INSTANCE.showRadioDialog(context, "At the limit", "What happens to a message after "
                    + limit + " wrong guesses?", labels, current,
                    new WrongAttemptSelectedAction(fragment, actions, labels, limit));
        }
        return Unit.INSTANCE;
    }
}
