/*
 * Wraps SecuritySettingsTasks.save as a two-argument launch block that carries the fields to save;
 * the scope is ignored, and the continuation goes on as the trailing argument.
 */
package app.backup;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Saves fields for the security tab (SecuritySettingsTasks.save). The launch block ChatSettingsFragment2 passes to launch; the
 * trailing continuation argument of the constructor is unused (null).
 */
public final class SettingsSaveCoroutine implements Function2<Object, Continuation<? super kotlin.Unit>, Object> {
    public final ChatSettingsFragment2 fragment;
    /**
     * A raw Map, passed to save unchecked, where it is read as string keys mapped to values.
     */
    public final Map fields;

    public SettingsSaveCoroutine(ChatSettingsFragment2 fragment, Map fields, Continuation unused) {
        this.fragment = fragment;
        this.fields = fields;
    }

    @Override
    public final Object invoke(Object scope, Continuation<? super kotlin.Unit> continuation) {
        return SecuritySettingsTasks.save(fragment, fields, continuation);
    }
}
