package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.ImageView;

import kotlin.jvm.internal.Ref;

/**
 * The cover photo crop dialog's matrix step (ProfileImageCallback): after each zoom button, pinch or
 * drag has changed the matrix, the image is kept covering the whole target area, then shown with
 * the matrix. An app helper under the name ZoomButtonListener imports; the pinch and drag
 * listeners call it as glide c_2.H.
 */
public final class ZoomHelper {
    private ZoomHelper() {
    }

    /**
     * fillScale is the scale at which the loaded bitmap just covers the area (BitmapFitTarget), and
     * bitmapRef holds that bitmap; before it arrives the matrix is only applied.
     */
    public static void applyZoom(int targetWidth, int targetHeight, Matrix matrix, ImageView imageView,
                                 Ref.FloatRef fillScale, Ref.ObjectRef bitmapRef) {
        Bitmap bitmap = (Bitmap) bitmapRef.element;
        if (bitmap != null) {
            float[] values = new float[9];
            matrix.getValues(values);
            float scale = values[Matrix.MSCALE_X];
            // Never smaller than the fill scale, so zooming out stops once the image just covers
            // the area; the scale is restored about the centre.
            if (scale < fillScale.element) {
                float factor = fillScale.element / scale;
                matrix.postScale(factor, factor, targetWidth / 2f, targetHeight / 2f);
            }
            // Shifted back so that no edge of the image comes inside the area.
            RectF bounds = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(bounds);
            float dx = bounds.left > 0f ? -bounds.left : (bounds.right < targetWidth ? targetWidth - bounds.right : 0f);
            float dy = bounds.top > 0f ? -bounds.top : (bounds.bottom < targetHeight ? targetHeight - bounds.bottom : 0f);
            matrix.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(matrix);
    }
}
