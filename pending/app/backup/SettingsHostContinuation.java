/*
 * Holds the paused state of AliasEditor.uploadAvatar for one editor. Here the int state field is
 * stateBits, because label is a String. Resuming stores the result, sets the sign bit of stateBits
 * and re-enters uploadAvatar with null arguments and itself.
 */
package app.backup;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SettingsHostContinuation extends ContinuationImpl {
    public AliasEditor cachedHost;
    public String label;
    public Object result;
    public int stateBits;
    public final AliasEditor editor;

    public SettingsHostContinuation(AliasEditor editor, Continuation continuation) {
        super(continuation);
        this.editor = editor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return AliasEditor.uploadAvatar(this.editor, null, null, null, this);
    }
}
