package app.tasks;

import kotlin.coroutines.Continuation;

import app.media2.GroupId;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Collects upstream through a KeyedFlowFilter keyed by transform. The variant only selects filter
 * mode 0 or 1.
 */
public final class FlowMapper implements kotlinx.coroutines.flow.Flow {
    public final int variant;
    public final kotlinx.coroutines.flow.Flow upstream;
    public final GroupId transform;

    public FlowMapper(kotlinx.coroutines.flow.MutableStateFlow mutableLiveData, GroupId groupId, int i) {
        this.variant = i;
        this.upstream = mutableLiveData;
        this.transform = groupId;
    }

    @Override
    public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, Continuation continuation) {
        KeyedFlowFilter filter;
        GroupId groupId = this.transform;
        Object obj = kotlin.Unit.INSTANCE;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.variant) {
            case 0:
                filter = new KeyedFlowFilter(collector, groupId, 0);
                break;
            default:
                filter = new KeyedFlowFilter(collector, groupId, 1);
                break;
        }
        kotlinx.coroutines.flow.Flow source = this.upstream;
        Object outcome = source.collect(filter, continuation);
        // Any result other than COROUTINE_SUSPENDED becomes the unit value, so those are the only
        // two outcomes.
        if (outcome != coroutineSingletons) {
            outcome = obj;
        }
        return outcome;
    }
}
