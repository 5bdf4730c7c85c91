/*
 * Keeps the state of TempSafetyViewModel.syncState between suspensions: the typing timestamps, the
 * final event and pending-typing lists, an in-call flag and three int counters are saved here and
 * restored when syncState runs again.
 */
package app.tasks;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

/**
 * Continuation state for TempSafetyViewModel.syncState.
 */
public final class SyncStateContinuation extends ContinuationImpl {
    public TempSafetyViewModel currentSafety;
    public Long typingStartedAt;
    public Long typingUpdatedAt;
    public ArrayList finalEvents;
    public ArrayList finalPendingTypings;
    public Long finalTypingStatusRemovedAt;
    public Ref.BooleanRef inCallRef;
    public int count;
    public int total;
    public int index;
    public Object result;
    public int flags;
    public final TempSafetyViewModel owner;

    public SyncStateContinuation(TempSafetyViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks this call as a resumption through the sign bit, then re-enters the static
        // syncState with the owning view model and this continuation.
        this.flags |= Integer.MIN_VALUE;
        return TempSafetyViewModel.syncState(this.owner, this);
    }
}
