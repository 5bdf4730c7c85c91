/*
 * Carries DeviceKeyStore.refreshState across a suspension: invokeSuspend saves the resumed value
 * and re-enters refreshState with false and this same object.
 */
package app.context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import lookup.KeyLookup;

public final class KeyCheckContinuation extends ContinuationImpl {
    public boolean forced;
    public KeyLookup lookup;
    public Object result;
    public int label;
    public final DeviceKeyStore owner;

    public KeyCheckContinuation(DeviceKeyStore owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label marks a resumption and leaves the low bits free for the step index.
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshState(false, this);
    }
}
