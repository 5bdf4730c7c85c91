/*
 * Carries DeviceKeyStore.ensureRegistered across a suspension: invokeSuspend saves the resumed
 * value and re-enters ensureRegistered with the owner, false and this object.
 */
package app.context;

import android.content.SharedPreferences;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class RefreshContinuation extends ContinuationImpl {
    public DeviceKeyStore repository;
    public SharedPreferences prefs;
    public KeyRef cache;
    public boolean forced;
    public int counter;
    public Object result;
    public int label;
    public final DeviceKeyStore owner;

    public RefreshContinuation(DeviceKeyStore owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label flags a resumption and leaves the low bits for the step index.
        this.label |= Integer.MIN_VALUE;
        return DeviceKeyStore.ensureRegistered(this.owner, false, this);
    }
}
