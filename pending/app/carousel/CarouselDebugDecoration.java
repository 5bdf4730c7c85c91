/*
 * Draws a marker line over a carousel RecyclerView for each keyline in items, after the children
 * are drawn. For each keyline it sets the shared paint's color, then asks the carousel's
 * orientation helper for padding-aware bounds. A horizontal carousel gets a vertical line at x 0
 * spanning the height, and a vertical carousel gets a horizontal line at y 0 spanning the width.
 */
package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.carousel.KeylineState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


// CarouselLayoutManager.DebugItemDecoration (Material 1.10 and later; 1.4.0 has no carousel): items are its
// keylines. In the comments below, P0() is the manager's isHorizontal() and manager.s its getHeight().
public final class CarouselDebugDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint = new Paint();
    public final List<KeylineState.Keyline> items = Collections.unmodifiableList(new ArrayList());

    public CarouselDebugDecoration() {
        paint.setStrokeWidth(5.0f);
        paint.setColor(-65281);
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // Resets the stroke width from a dimension resource on every draw, so the constructor's
        // width of 5 only lasts until the first frame.
        paint.setStrokeWidth(recyclerView.getResources().getDimension(2131165431));
        for (KeylineState.Keyline item : items) {
            // Throws NullPointerException for a null keyline before the paint is changed.
            item.getClass();
            // Blend magenta towards blue at a fixed fraction of 0
            float inverse = 1.0f - 0.0f;
            // With fraction 0 each channel is blue × 0 + magenta × 1, so the paint keeps the
            // constructor's color.
            float alpha = Color.alpha(-16776961) * 0.0f + Color.alpha(-65281) * inverse;
            float red = Color.red(-16776961) * 0.0f + Color.red(-65281) * inverse;
            float green = Color.green(-16776961) * 0.0f + Color.green(-65281) * inverse;
            float blue = Color.blue(-16776961) * 0.0f + Color.blue(-65281) * inverse;
            paint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));
            // The layout manager must be a CarouselLayoutManager, or each cast here throws
            // ClassCastException.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).isHorizontal()) {
                CarouselOrientationHelper helper = ((CarouselLayoutManager) recyclerView.getLayoutManager()).orientationHelper;
                // Helper type 0 starts at the very top and ends at the full height, while any
                // other type is inset by the top and bottom padding.
                float paddingTop = (float) (helper.type == 0 ? 0 : helper.layoutManager.getPaddingTop());
                CarouselOrientationHelper helper2 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).orientationHelper;
                RecyclerView.LayoutManager manager = helper2.layoutManager;
                float end = (float) (helper2.type == 0 ? manager.getHeight() : manager.getHeight() - manager.getPaddingBottom());
                item.getClass();
                canvas.drawLine(0.0f, paddingTop, 0.0f, end, paint);
            } else {
                CarouselOrientationHelper helper = ((CarouselLayoutManager) recyclerView.getLayoutManager()).orientationHelper;
                // The same rule on the other axis: type 0 is inset by the left padding and by the
                // right padding (through getEnd), and other types span the full width.
                float paddingLeft = (float) (helper.type == 0 ? helper.layoutManager.getPaddingLeft() : 0);
                float end2 = (float) ((CarouselLayoutManager) recyclerView.getLayoutManager()).orientationHelper.getEnd();
                item.getClass();
                canvas.drawLine(paddingLeft, 0.0f, end2, 0.0f, paint);
            }
        }
    }
}
