package app.tasks;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


/**
 * Worker loop that drains repository.decryptQueue one item at a time. It ends when the queue is
 * empty or when kotlinx.coroutines.CoroutineScopeKt.isActive(scope) is false.
 */
public final class MessageDrainer extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public Object scope;
    public final MessageRepository repository;

    public MessageDrainer(MessageRepository sender, Continuation continuation) {
        super(2, continuation);
        this.repository = sender;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        MessageDrainer mine = new MessageDrainer(repository, continuation);
        mine.scope = value;
        return mine;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        return ((MessageDrainer) create((kotlinx.coroutines.CoroutineScope) value, (Continuation) value2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String item;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        while (true) {
            MessageRepository sender = repository;
            // Take the next queued item while the scope is active; otherwise give up this worker slot.
            synchronized (sender.decryptQueue) {
                if (kotlinx.coroutines.CoroutineScopeKt.isActive(scope)) {
                    kotlin.collections.ArrayDeque arrayDeque = sender.decryptQueue;
                    item = arrayDeque.isEmpty() ? null : (String) arrayDeque.removeFirst();
                } else {
                    item = null;
                }
                // The decrement sits under the same lock as the empty check, so decryptInFlight
                // and the queue state change together. It happens only when this worker leaves the
                // loop.
                if (item == null) {
                    sender.decryptInFlight--;
                }
            }
            if (item == null) {
                return kotlin.Unit.INSTANCE;
            }
            try {
                String requestBody = item;
                sender.refreshDecryption(requestBody);
            } catch (Throwable t) {
                synchronized (sender.decryptQueue) {
                    sender.decryptInFlight--;
                }
                throw t;
            } finally {
                sender.decryptRetryAt.remove(item);
                kotlinx.coroutines.flow.MutableStateFlow mutableLiveData = sender.refreshCount;
                // Increment the counter with a compare-and-set retry loop.
                while (true) {
                    Object value = mutableLiveData.getValue();
                    int i = ((Number) value).intValue() + 1;
                    // A failed compareAndSet re-reads the value, so a concurrent increment is not lost.
                    if (mutableLiveData.compareAndSet(value, Integer.valueOf(i))) {
                        break;
                    }
                }
            }
        }
    }
}
