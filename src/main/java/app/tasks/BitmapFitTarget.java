/*
 * A Glide target that fits a bitmap to a view as it arrives. It records the bitmap and its cover
 * scale in shared Ref holders, builds a matrix that scales and centres the bitmap inside
 * targetWidth by targetHeight, and applies the bitmap and matrix to the ImageView. Anyone holding
 * the same refs and matrix can read or adjust that state later.
 */
package app.tasks;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class BitmapFitTarget extends com.bumptech.glide.request.target.CustomTarget {
    public final ObjectRef originalBitmap;
    public final FloatRef fillScale;
    public final int targetWidth;
    public final int targetHeight;
    public final Matrix zoomMatrix;
    public final ImageView imageView;

    public BitmapFitTarget(final int targetWidth, final int targetHeight, final Matrix zoomMatrix, final ImageView imageView, final FloatRef fillScale, final ObjectRef originalBitmap) {
        super();
        this.originalBitmap = originalBitmap;
        this.fillScale = fillScale;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.zoomMatrix = zoomMatrix;
        this.imageView = imageView;
    }

    /**
     * Nothing is cleared here, so the view keeps showing the last bitmap it was given.
     */
    @Override
    public final void onLoadCleared(final Drawable placeholder) {
    }

    @Override
    public final void onResourceReady(final Object resource, final com.bumptech.glide.request.transition.Transition transition) {
        final Bitmap bitmap = (Bitmap) resource;
        this.originalBitmap.element = bitmap;

        // scale so the bitmap covers the whole target area
        final float scaleX = (float) this.targetWidth / bitmap.getWidth();
        final float scaleY = (float) this.targetHeight / bitmap.getHeight();
        // Taking the larger ratio makes the image cover the target; the other axis overflows. For
        // example, a 1080x1920 target and a 2000x1000 bitmap give scaleX 0.54 and scaleY 1.92, so
        // 1.92 is chosen and the bitmap becomes 3840x1920.
        this.fillScale.element = (float) Math.max(scaleX, scaleY);

        // The reset keeps a repeated load from compounding the previous scale or pan.
        this.zoomMatrix.reset();
        final float scale = this.fillScale.element;
        this.zoomMatrix.postScale(scale, scale);

        // This centres the overflow. In the example above, dx = (1080 - 3840) / 2 = -1380 and dy =
        // 0, so equal strips are cut from the left and right.
        final float dx = (this.targetWidth - bitmap.getWidth() * this.fillScale.element) / 2f;
        final float dy = (this.targetHeight - bitmap.getHeight() * this.fillScale.element) / 2f;
        this.zoomMatrix.postTranslate(dx, dy);

        this.imageView.setImageBitmap(bitmap);
        this.imageView.setImageMatrix(this.zoomMatrix);
    }
}
