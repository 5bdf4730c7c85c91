package app.tasks;

import kotlin.coroutines.Continuation;

import app.tasks.B7;

/**
 * Worker loop that drains repository.decryptQueue one item at a time. It ends when the queue is
 * empty or when E0.G_2.z(scope) is false.
 */
public final class MessageDrainer extends N2.h_2 implements T2.p_2 {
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
        return ((MessageDrainer) create((app.coroutine.dispatch.A_2) value, (Continuation) value2)).invokeSuspend(H2.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String item;
        M2.a_2 coroutineSingletons = M2.a_2.COROUTINE_SUSPENDED;
        B7.A0(obj);
        app.coroutine.dispatch.A_2 scope = (app.coroutine.dispatch.A_2) this.scope;
        while (true) {
            MessageRepository sender = repository;
            // Take the next queued item while the scope is active; otherwise give up this worker slot.
            synchronized (sender.decryptQueue) {
                if (E0.G_2.z(scope)) {
                    I2.i_2 arrayDeque = sender.decryptQueue;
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
                return H2.l_2.a;
            }
            try {
                String requestBody = item;
                sender.refreshDecryption(requestBody);
            } finally {
                sender.decryptRetryAt.remove(item);
                g3.E_2 mutableLiveData = sender.refreshCount;
                // Increment the counter with a compare-and-set retry loop.
                while (true) {
                    Object value = mutableLiveData.getValue();
                    int i = ((Number) value).intValue() + 1;
                    // A failed g re-reads the value, so a concurrent increment is not lost.
                    if (mutableLiveData.g(value, Integer.valueOf(i))) {
                        break;
                    }
                }
            }
        }
    }
}
