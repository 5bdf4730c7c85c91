/*
 * Wraps SecuritySettingsTasks.observe as a two-argument launch block; the scope is ignored, and
 * the continuation is passed on as the suspend function's trailing argument.
 */
package app.backup;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Refills the security tab from the user flow (SecuritySettingsTasks.observe). The launch block ChatSettingsFragment2 passes to launch; the
 * trailing continuation argument of the constructor is unused (null).
 */
public final class SettingsObserveCoroutine implements Function2<Object, Continuation<? super kotlin.Unit>, Object> {
    public final ChatSettingsFragment2 fragment;

    public SettingsObserveCoroutine(ChatSettingsFragment2 fragment, Continuation unused) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object scope, Continuation<? super kotlin.Unit> continuation) {
        // Passes back the result or the suspension marker unchanged; because observe collects a
        // state flow, this ends only on cancellation.
        return SecuritySettingsTasks.observe(fragment, continuation);
    }
}
