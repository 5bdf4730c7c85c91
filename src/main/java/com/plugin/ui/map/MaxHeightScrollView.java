/*
 * Lets a scroll view grow with its content up to a pixel cap. onMeasure rewrites the height spec
 * when maxHeight is positive. setMaxHeightPx turns negatives into zero, which means no cap, and
 * requests a layout only when the value changes.
 */
package com.plugin.ui.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public final class MaxHeightScrollView extends ScrollView {
    public int maxHeight;

    public MaxHeightScrollView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs, 0);
    }

    /** Caps the measured height at {@link #maxHeight} when it is positive. */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cap = this.maxHeight;
        if (cap > 0) {
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            // UNSPECIFIED (mode 0) becomes AT_MOST cap. Other modes keep their mode with the size
            // cut, e.g. AT_MOST 800 with cap 500 gives AT_MOST 500.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((mode == 0 ? cap : Math.min(size, cap)), (mode == 0 ? Integer.MIN_VALUE : mode));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final int getMaxHeightPx() {
        return this.maxHeight;
    }

    public final void setMaxHeightPx(int value) {
        int updated = Math.max(0, (int) value);
        if (this.maxHeight != updated) {
            this.maxHeight = updated;

            this.requestLayout();
        }
    }
}
