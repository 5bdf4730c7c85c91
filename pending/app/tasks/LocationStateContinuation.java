/*
 * Continuation for MessageRepository.fetchDmPage: resuming stores the incoming result, sets the
 * sign bit of stateBits, and calls fetchDmPage again with 0L, 0 and this object, returning
 * whatever that call returns.
 */
package app.tasks;


import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationStateContinuation extends ContinuationImpl {
    public MessageRepository savedRepository;
    public int mode;
    public int index;
    public Object result;
    public int stateBits;

    /**
     * The repository passed back into fetchDmPage on resume; savedRepository, mode and index are
     * not set in this class.
     */
    public final MessageRepository messageRepository;

    public LocationStateContinuation(MessageRepository messageRepository, Continuation continuation) {
        super(continuation);
        this.messageRepository = messageRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return MessageRepository.fetchDmPage(this.messageRepository, 0L, 0, this);
    }
}
