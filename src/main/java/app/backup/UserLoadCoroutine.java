/*
 * Wraps SecuritySettingsTasks.load as a two-argument launch block; the scope is ignored and the
 * continuation is passed on, so load itself handles the binding and the pending count.
 */
package app.backup;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Loads the user for the security tab (SecuritySettingsTasks.load). The launch block ChatSettingsFragment2 passes to launch; the
 * trailing continuation argument of the constructor is unused (null).
 */
public final class UserLoadCoroutine implements Function2<Object, Continuation<? super kotlin.Unit>, Object> {
    public final ChatSettingsFragment2 fragment;

    public UserLoadCoroutine(ChatSettingsFragment2 fragment, Continuation unused) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object scope, Continuation<? super kotlin.Unit> continuation) {
        return SecuritySettingsTasks.load(fragment, continuation);
    }
}
