/*
 * Holds fetchPeerKey's suspended state: invokeSuspend saves the resumed value in result, flags
 * label and calls fetchPeerKey again with this frame and owner, so fetchPeerKey can continue where
 * it stopped.
 */
package app.context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/**
 * Suspension state for fetchPeerKey.
 */
public final class CountContinuation extends ContinuationImpl {
    public DeviceKeyStore repository;
    public Object result;
    /**
     * The sign bit is set by invokeSuspend on each resume.
     */
    public int label;
    public final DeviceKeyStore owner;

    public CountContinuation(DeviceKeyStore owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stored before re-entry so fetchPeerKey can read the resumed value from this frame.
        this.result = result;
        // Sets the resume flag before re-entering fetchPeerKey with this frame.
        this.label |= Integer.MIN_VALUE;
        return DeviceKeyStore.fetchPeerKey(this.owner, 0, this);
    }
}
