package app.ui.support;

import app.coroutine.StartToken;
import app.coroutine.TokenLauncher;
import app.coroutine.WorkerRunner;
import app.lifecycle.LauncherHolder;
import app.lifecycle.TransitionEffect;
import app.util.map.LinkedMapIterator;
import app.concurrent.ObservableFuture;
import app.db.invalidation.ObserverEntry;
import app.db.invalidation.TableInvalidationClient;
import app.db.invalidation.TableObserver;
import app.db.invalidation.TableTracker;
import app.db.invalidation.TrackerSettings;
import app.font.TypefaceCallback;
import app.futures.CancelMarker;
import app.futures.SettableResult;
import app.os.compat.HandlerFactory;
import app.strictmode.PolicyViolation;
import app.strictmode.StrictModeConfig;
import app.strictmode.StrictPolicy;
import app.work.dispatch.TokenDispatcher;
import app.work.listener.StateListener;
import app.work.result.RetryResult;
import app.work.task.ForwardingTask;
import app.work.tracker.StateTracker;
import work.tags.WorkerTags;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.work.impl.workers.ConstraintTrackingWorker;

/**
 * Library code that the first build's optimizer merged into DispatchRunnable, kept out of the build: WorkManager's
 * SerialExecutor hand-off (kinds 0 and 7, and the two-argument constructor), a font-loaded callback (1), the
 * FragmentManager transition end (2), fragment StrictMode's violation hand-off (4), ProfileInstaller's delayed
 * start (5), Room's invalidation tracker (6) and WorkManager's token dispatch, listeners and futures (8 to 12).
 * No app code builds these kinds: the real libraries serve them. README lists this file.
 */
final class DispatchRunnableLibraryKinds {
    final Object first;
    final Object second;

    DispatchRunnableLibraryKinds(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    void run(int kind) {
        switch (kind) {
            case 0:
                SerialExecutor queue = (SerialExecutor) this.first;
                Runnable task = (Runnable) this.second;
                // The finally hands the queue its next task even when this task throws, so one
                // failure does not stall the queue. The exception still propagates.
                try {
                    task.run();
                    return;
                } finally {
                    queue.scheduleNext();
                }
            case 1:
                ((TypefaceCallback) this.first).onTypefaceLoaded((Typeface) this.second);
                return;
            case 2:
                TransitionEffect transitionInfo = (TransitionEffect) this.first;
                LauncherHolder operation = (LauncherHolder) this.second;
                Intrinsics.checkNotNullParameter(transitionInfo, "$transitionInfo");
                Intrinsics.checkNotNullParameter(operation, "$operation");
                transitionInfo.completeSignal();
                // Level 2 is Log.VERBOSE. The message is built only when verbose logging is
                // enabled for the tag.
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "Transition for operation " + operation + " has completed");
                    return;
                }
                return;
            case 4:
                String violationMessage = (String) this.first;
                PolicyViolation violation = (PolicyViolation) this.second;
                StrictPolicy policy = StrictModeConfig.defaultPolicy;
                Intrinsics.checkNotNullParameter(violation, "$violation");
                // Logs and then rethrows the violation, so this kind always ends by throwing on
                // whichever thread runs it.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + violationMessage, violation);
                throw violation;
            case 5:
                ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) this.first;
                Context context = (Context) this.second;
                profileInstallerInitializer.getClass();
                // From API 28 an async handler is used. The delay is nextInt(1000) + 5000, which
                // gives 5000 to 5999 ms, because Math.max(1000, 1) is 1000.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? HandlerFactory.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                Random random = new Random();
                long nextInt = random.nextInt(Math.max(1000, 1)) + 5000;
                handler.postDelayed(new DelayedContextTask(context, 1), nextInt);
                return;
            case 6:
                TableInvalidationClient client = (TableInvalidationClient) this.first;
                String[] tables = (String[]) this.second;
                int trackerFlags = TrackerSettings.flags;
                Intrinsics.checkNotNullParameter(client, "this$0");
                Intrinsics.checkNotNullParameter(tables, "$tables");
                TableTracker invalidationTracker = client.tracker;
                String[] strArr = (String[]) Arrays.copyOf(tables, tables.length);
                invalidationTracker.getClass();
                Intrinsics.checkNotNullParameter(strArr, "tables");
                // The copy is taken before the lock. Every observer entry is then visited while
                // holding the observers lock, and the loop returns when the iterator is exhausted.
                synchronized (invalidationTracker.observers) {
                    Iterator observerIterator = invalidationTracker.observers.iterator();
                    while (true) {
                        LinkedMapIterator mapIterator = (LinkedMapIterator) observerIterator;
                        if (!mapIterator.hasNext()) {
                            return;
                        }
                        Map.Entry entry = (Map.Entry) mapIterator.next();
                        Intrinsics.checkNotNullExpressionValue(entry, "(observer, wrapper)");
                        TableObserver observer = (TableObserver) entry.getKey();
                        ObserverEntry wrapper = (ObserverEntry) entry.getValue();
                        observer.getClass();
                    }
                }
            case 7:
                Runnable command = (Runnable) this.first;
                SerialExecutor serialExecutor = (SerialExecutor) this.second;
                Intrinsics.checkNotNullParameter(command, "$command");
                Intrinsics.checkNotNullParameter(serialExecutor, "this$0");
                // Same as kind 0 with the fields swapped: the command is in first and the executor
                // in second, the order the two-argument constructor stores.
                try {
                    command.run();
                    return;
                } finally {
                    serialExecutor.scheduleNext();
                }
            case 8:
                WorkerRunner runner = (WorkerRunner) this.first;
                Future futureToObserve = (ObservableFuture) this.second;
                // A cancelled result future also cancels the observed future, interrupting it if
                // running. Otherwise nothing happens.
                if (runner.resultFuture.value instanceof CancelMarker) {
                    futureToObserve.cancel(true);
                    return;
                }
                return;
            case 9:
                TokenDispatcher dispatcher = (TokenDispatcher) this.first;
                StartToken token = (StartToken) this.second;
                Intrinsics.checkNotNullParameter(dispatcher, "this$0");
                Intrinsics.checkNotNullParameter(token, "$token");
                TokenLauncher launcher = (TokenLauncher) dispatcher.launcher;
                launcher.stop(token, 3);
                return;
            case 10:
                List listenersList = (List) this.first;
                StateTracker stateTracker = (StateTracker) this.second;
                Intrinsics.checkNotNullParameter(listenersList, "$listenersList");
                Intrinsics.checkNotNullParameter(stateTracker, "this$0");
                // currentState is read again for each listener, so listeners later in the list see
                // any value it changed to mid-loop.
                Iterator it = listenersList.iterator();
                while (it.hasNext()) {
                    StateListener listener = (StateListener) it.next();
                    listener.onStateChanged(stateTracker.currentState);
                }
                return;
            case 11:
                ForwardingTask forwardingTask = (ForwardingTask) this.first;
                SettableResult result = (SettableResult) this.second;
                // The source is started only if the forwarding future was not cancelled. Otherwise
                // the result is cancelled instead.
                if (!(forwardingTask.future.value instanceof CancelMarker)) {
                    result.completeFrom(forwardingTask.source.start());
                    return;
                } else {
                    result.cancel(true);
                    return;
                }
            case 12:
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.first;
                ObservableFuture innerFuture = (ObservableFuture) this.second;
                Intrinsics.checkNotNullParameter(worker, "this$0");
                Intrinsics.checkNotNullParameter(innerFuture, "$innerFuture");
                Object lock = worker.j;
                // While holding worker.j, a set worker.k completes the future with a RetryResult
                // instead of following innerFuture.
                synchronized (lock) {
                    if (worker.k) {
                        SettableResult future = worker.future;
                        Intrinsics.checkNotNullExpressionValue(future, "future");
                        String str = WorkerTags.TAG;
                        future.complete(new RetryResult());
                    } else {
                        worker.future.completeFrom(innerFuture);
                    }
                }
                return;
        }
    }
    /** The constructor that only the library's SerialExecutor calls, over DispatchRunnable's three fields. */
    static final class DispatchRunnable {
        final int kind;
        final Object first;
        final Object second;

        /**
         * Stores the command in first and the executor in second, the order kind 7 reads them.
         */
        public DispatchRunnable(SerialExecutor executor, Runnable command) {
            this.kind = 7;
            this.first = command;
            this.second = executor;
        }
    }
}
