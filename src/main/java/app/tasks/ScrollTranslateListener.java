/*
 * A drag handler that pans the shared zoom matrix by each scroll step, then passes the matrix,
 * view, target size and shared refs to ZoomHelper.applyZoom.
 */
package app.tasks;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Intrinsics;

public final class ScrollTranslateListener extends GestureDetector.SimpleOnGestureListener {
    public final Matrix zoomMatrix;
    public final ObjectRef originalBitmap;
    public final FloatRef fillScale;
    public final int targetWidth;
    public final int targetHeight;
    public final ImageView imageView;

    public ScrollTranslateListener(final int targetWidth, final int targetHeight, final Matrix zoomMatrix, final ImageView imageView, final FloatRef fillScale, final ObjectRef originalBitmap) {
        super();
        this.zoomMatrix = zoomMatrix;
        this.originalBitmap = originalBitmap;
        this.fillScale = fillScale;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.imageView = imageView;
    }

    @Override
    public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        Intrinsics.checkNotNullParameter(e2, "e2");
        // The scroll distance is the previous position minus the current one, so it is negated to
        // make the image follow the finger. A 30 px drag to the right gives distanceX = -30 and a
        // +30 translation.
        this.zoomMatrix.postTranslate(-distanceX, -distanceY);
        com.bumptech.glide.ZoomHelper.applyZoom(this.targetWidth, this.targetHeight, this.zoomMatrix, this.imageView, this.fillScale, this.originalBitmap);
        // Returning true consumes the scroll.
        return true;
    }
}
