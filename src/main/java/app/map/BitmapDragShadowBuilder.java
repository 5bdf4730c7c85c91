/*
 * Supplies a drag shadow made from a fixed bitmap: the shadow is exactly the bitmap's size, the
 * bitmap is drawn unscaled at the shadow's origin, and the finger is held at its bottom centre, so
 * the image sits just above the touch point.
 */
package app.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapDragShadowBuilder extends View.DragShadowBuilder {
    public final Bitmap shadowBitmap;

    public BitmapDragShadowBuilder(View view, Bitmap bitmap) {
        super(view);
        this.shadowBitmap = bitmap;
    }

    @Override // android.view.View.DragShadowBuilder
    public final void onDrawShadow(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        canvas.drawBitmap(this.shadowBitmap, 0.0f, 0.0f, null);
    }

    @Override // android.view.View.DragShadowBuilder
    public final void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        Intrinsics.checkNotNullParameter(outShadowSize, "outShadowSize");
        Intrinsics.checkNotNullParameter(outShadowTouchPoint, "outShadowTouchPoint");
        Bitmap bitmap = this.shadowBitmap;
        outShadowSize.set(bitmap.getWidth(), bitmap.getHeight());
        // The touch point is the horizontal centre and the last pixel row. A 120x80 bitmap gives
        // (60, 79). A zero-height bitmap clamps y to 0 rather than -1.
        outShadowTouchPoint.set(bitmap.getWidth() / 2, (bitmap.getHeight() - 1) < 0 ? 0 : bitmap.getHeight() - 1);
    }
}
