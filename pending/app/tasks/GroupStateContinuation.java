package app.tasks;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;


/**
 * Keeps loadPeople's suspended state and locals between resumptions.
 */
public final class GroupStateContinuation extends ContinuationImpl {
	public MapViewModel current;
	public final MapViewModel owner;
    public Object result;
    public int label;
    public boolean ready;
    public List items;

    public GroupStateContinuation(MapViewModel mapViewModel, Continuation continuation) {
        super(continuation);
        this.owner = mapViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit flags re-entry, so loadPeople can tell a resumption from a fresh
        // call.
        this.label |= Integer.MIN_VALUE;
        return MapViewModel.loadPeople(owner, false, this);
    }
}
