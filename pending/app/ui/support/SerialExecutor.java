/*
 * Queues tasks and passes them to a delegate executor. The execute method wraps each command in a
 * DispatchRunnable holding this executor and enqueues it. When no task is active, scheduleNext
 * polls the head of the queue and hands it to the delegate. A single lock guards both the queue
 * and the active slot, so enqueueing and dequeuing never interleave.
 */
package app.ui.support;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

// Runs queued tasks one at a time on the delegate executor.
public final class SerialExecutor implements Executor {
    public final int kind;
    public Runnable active;
    public final Executor delegate;
    public final Object lock;
    public final ArrayDeque tasks;

    public SerialExecutor(ListBundle executor) {
        // The constructor fixes kind at 0, so for objects built here only the first branch of each
        // switch runs.
        this.kind = 0;
        this.lock = new Object();
        this.tasks = new ArrayDeque();
        this.delegate = executor;
    }

    public final void scheduleNext() {
        switch (this.kind) {
            case 0:
                Object obj = this.lock;
                synchronized (obj) {
                    Object obj2 = this.tasks.poll();
                    // Active takes whatever poll returned, including null when the queue is empty,
                    // and that null lets the next execute call start the chain again.
                    this.active = (Runnable) obj2;
                    if (obj2 != null) {
                        this.delegate.execute((Runnable) obj2);
                        return;
                    }
                    return;
                }
            default:
                Object obj3 = this.lock;
                synchronized (obj3) {
                    Object obj4 = this.tasks.poll();
                    this.active = (Runnable) obj4;
                    if (obj4 != null) {
                        this.delegate.execute((Runnable) obj4);
                        return;
                    }
                    return;
                }
        }
    }

    @Override
    public final void execute(Runnable command) {
        switch (this.kind) {
            case 0:
                Object obj = this.lock;
                synchronized (obj) {
                    this.tasks.add(new DispatchRunnable(this, 0, command));
                    // Execute starts a task only when none is running; otherwise the new task
                    // waits in the queue behind the others.
                    if (this.active == null) {
                        scheduleNext();
                    }
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(command, "command");
                Object obj2 = this.lock;
                synchronized (obj2) {
                    this.tasks.offer(new DispatchRunnable(this, command));
                    if (this.active == null) {
                        scheduleNext();
                    }
                }
                return;
        }
    }
}
