/*
 * A pinch-zoom handler. It scales the shared zoom matrix around the gesture's focal point, then
 * passes the matrix, view, target size and shared refs to ZoomHelper.applyZoom.
 */
package app.tasks;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Intrinsics;

public final class ScaleMatrixListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final Matrix zoomMatrix;
    public final ObjectRef originalBitmap;
    public final FloatRef fillScale;
    public final int targetWidth;
    public final int targetHeight;
    public final ImageView imageView;

    public ScaleMatrixListener(final int targetWidth, final int targetHeight, final Matrix zoomMatrix, final ImageView imageView, final FloatRef fillScale, final ObjectRef originalBitmap) {
        super();
        this.zoomMatrix = zoomMatrix;
        this.originalBitmap = originalBitmap;
        this.fillScale = fillScale;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.imageView = imageView;
    }

    @Override
    public final boolean onScale(final ScaleGestureDetector d) {
        Intrinsics.checkNotNullParameter(d, "d");
        // Scaling about the focus keeps the point under the fingers fixed. A factor of 1.1 at
        // (500, 800) pushes every other point 10% further from it.
        this.zoomMatrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
        com.bumptech.glide.ZoomHelper.applyZoom(this.targetWidth, this.targetHeight, this.zoomMatrix, this.imageView, this.fillScale, this.originalBitmap);
        // Returning true marks the event handled, so the detector's next scale factor is measured
        // from the current span rather than accumulated.
        return true;
    }
}
