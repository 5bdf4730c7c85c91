/*
 * Holds the paused state of UserRepository.fetchMapMe. On resumption it stores the incoming result
 * and sets the sign bit of label to mark a resume rather than a fresh call. It then re-enters
 * fetchMapMe with itself, so the method continues from where it stopped.
 */
package app.backup;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetentionLoadContinuation extends ContinuationImpl {
    public UserRepository savedRepository;
    public Object result;
    public int label;
    public final UserRepository repository;

    public RetentionLoadContinuation(UserRepository repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchMapMe(this);
    }
}
