package app.tasks;

import kotlin.coroutines.Continuation;

import app.media2.GroupId;

/**
 * Collects upstream through a KeyedFlowFilter keyed by transform. The variant only selects filter
 * mode 0 or 1.
 */
public final class FlowMapper implements g3.g_2 {
    public final int variant;
    public final g3.g_2 upstream;
    public final GroupId transform;

    public FlowMapper(g3.E_2 mutableLiveData, GroupId groupId, int i) {
        this.variant = i;
        this.upstream = mutableLiveData;
        this.transform = groupId;
    }

    @Override
    public final Object b(g3.h_2 collector, Continuation continuation) {
        KeyedFlowFilter filter;
        GroupId groupId = this.transform;
        Object obj = H2.l_2.a;
        M2.a_2 coroutineSingletons = M2.a_2.COROUTINE_SUSPENDED;
        switch (this.variant) {
            case 0:
                filter = new KeyedFlowFilter(collector, groupId, 0);
                break;
            default:
                filter = new KeyedFlowFilter(collector, groupId, 1);
                break;
        }
        g3.g_2 source = this.upstream;
        Object outcome = source.b(filter, continuation);
        // Any result other than COROUTINE_SUSPENDED becomes the unit value, so those are the only
        // two outcomes.
        if (outcome != coroutineSingletons) {
            outcome = obj;
        }
        return outcome;
    }
}
