package app.tasks;

import kotlin.coroutines.Continuation;

import app.upload.BubblePrefs;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * The types of source and transform depend on variant. For 0 and 1 they must be a flow and a
 * send target (BubblePrefs). For any other variant they must be a flow array and a kotlin.jvm.functions.Function3, or the casts fail.
 */
public final class CombiningFlow implements kotlinx.coroutines.flow.Flow {
    public final int variant;
    public final Object source;
    public final Object transform;

    public CombiningFlow(Object obj, int i, Object obj2) {
        this.variant = i;
        this.source = obj;
        this.transform = obj2;
    }

    @Override
    public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, Continuation continuation) {
        Object outcome;
        Object obj = kotlin.Unit.INSTANCE;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.variant) {
            case 0:
                outcome = ((kotlinx.coroutines.flow.Flow) this.source).collect(new FilterCollector(collector, 0, (BubblePrefs) this.transform), continuation);
                break;
            case 1:
                outcome = ((kotlinx.coroutines.flow.Flow) this.source).collect(new FilterCollector(collector, 1, (BubblePrefs) this.transform), continuation);
                break;
            default:
                kotlinx.coroutines.flow.Flow[] states = (kotlinx.coroutines.flow.Flow[]) this.source;
                outcome = kotlinx.coroutines.flow.FlowKt.combine(states[0], states[1], (kotlin.jvm.functions.Function3) this.transform).collect(collector, continuation);
                break;
        }
        Object obj2 = outcome;
        // Any result other than COROUTINE_SUSPENDED becomes the unit value.
        if (obj2 != coroutineSingletons) {
            obj2 = obj;
        }
        return obj2;
    }
}
