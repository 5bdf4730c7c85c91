/*
 * Holds the suspended state of one DmReminderWorker.doWork call: the resume label, the saved tag,
 * the resumed result and a bit field. On resumption, invokeSuspend stores the result, sets the
 * sign bit of stateBits and calls doWork again with this same object.
 */
package app.image;

import com.plugin.utils.DmReminderWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;


public final class DmReminderWorkerContinuation extends ContinuationImpl {
    public int label;
    public String tag;
    public Object result;
    public int stateBits;
    public final DmReminderWorker worker;

    public DmReminderWorkerContinuation(DmReminderWorker dmReminderWorker, Continuation continuation) {
        super(continuation);
        this.worker = dmReminderWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
