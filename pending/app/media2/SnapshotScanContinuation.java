/*
 * Resume frame for the static SnapViewTracker.sendPendingViews. Its Iterator, RawMediaEntry and
 * ViewResult slots hold the walk over pending entries across suspensions. Resuming stores the
 * result, flags the label and re-enters sendPendingViews.
 */
package app.media2;

import android.content.Context;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SnapshotScanContinuation extends ContinuationImpl {
    public SnapViewTracker L$0;
    public Context L$1;
    public Iterator L$2;
    public RawMediaEntry L$3;
    public ViewResult L$4;
    public int I$0;
    public Object result;
    public int label;
    public final SnapViewTracker this$0;

    public SnapshotScanContinuation(SnapViewTracker $receiver, Continuation $completion) {
        super($completion);
        this.this$0 = $receiver;
    }

    @Override public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit lets sendPendingViews recognise a resume and reuse this frame.
        this.label |= Integer.MIN_VALUE;
        return SnapViewTracker.sendPendingViews(this.this$0, null, this);
    }
}
