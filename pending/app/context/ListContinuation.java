/*
 * Carries DeviceKeyStore.fetchPeerKeys across a suspension: invokeSuspend saves the resumed value
 * and re-enters fetchPeerKeys with the owner, a null second argument and this object.
 */
package app.context;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ListContinuation extends ContinuationImpl {
    public DeviceKeyStore repository;
    public List items;
    public Object result;
    public int label;
    public final DeviceKeyStore owner;

    public ListContinuation(DeviceKeyStore owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit of label marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return DeviceKeyStore.fetchPeerKeys(this.owner, null, this);
    }
}
