/*
 * Feeds each touch event on a view to a scale detector and then a pan detector, so pinch zoom and
 * drag both see the whole gesture.
 */
package app.tasks;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class ZoomPanTouchListener implements View.OnTouchListener {
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector panDetector;

    public ZoomPanTouchListener(ScaleGestureDetector scaleGestureDetector, GestureDetector gestureDetector) {
        this.scaleDetector = scaleGestureDetector;
        this.panDetector = gestureDetector;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ScaleGestureDetector scaleGestureDetector = this.scaleDetector;
        Intrinsics.checkNotNullParameter(scaleGestureDetector, "$scaleDet");
        GestureDetector gestureDetector = this.panDetector;
        Intrinsics.checkNotNullParameter(gestureDetector, "$panDet");
        scaleGestureDetector.onTouchEvent(motionEvent);
        gestureDetector.onTouchEvent(motionEvent);
        // Returning true consumes every event, so the view keeps receiving the rest of the gesture
        // and its own touch handling does not run.
        return true;
    }
}
