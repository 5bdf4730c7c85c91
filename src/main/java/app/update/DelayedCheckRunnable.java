package app.update;

public final class DelayedCheckRunnable implements Runnable {

    public final int kind;
    public final long timestamp;

    public DelayedCheckRunnable(int kind, long timestamp) {

        this.kind = kind;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        // Does nothing if the install finished or was reset before this delayed task ran.
        if (UpdateChecker.installing) {
            UpdateChecker.markPendingInstall(this.kind, this.timestamp);
        }
    }
}
