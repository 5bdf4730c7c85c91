/*
 * Accumulates one flex line: its items, sizes, flex totals and the bounding box of the views
 * placed in it.
 */
package flexbox.layout;

import android.view.View;

import java.util.ArrayList;

public final class FlexLine {
    public int crossSize;
    public int firstIndex;
    public int firstIndexInLine;
    public int itemCount;
    public int lastIndex;
    public boolean lastLine;
    public int lineCrossSize;
    public int mainPadding;
    public int mainSize;
    public int maxBaseline;
    public boolean visibleItemsOnly;
    public float totalFlexGrow;
    public float totalFlexShrink;
    public final ArrayList items = new ArrayList();
    /**
     * The bounds start at the extreme int values, so the first addView replaces them with that
     * view's box.
     */
    public int left = Integer.MAX_VALUE;
    public int top = Integer.MAX_VALUE;
    public int right = Integer.MIN_VALUE;
    public int bottom = Integer.MIN_VALUE;

    public final int getMainSize() {
        // Example: mainSize 500 with mainPadding 20 gives 480.
        return this.mainSize - this.mainPadding;
    }

    public final void addView(View view, int left, int top, int right, int bottom) {
        // The view's layout params must implement FlexItem, or this cast throws
        // ClassCastException.
        FlexItem flexItem = (FlexItem) view.getLayoutParams();
        // The extra arguments push the box outward: a view left of 100 with margin 8 and extra 4
        // gives 88.
        this.left = Math.min(this.left, (view.getLeft() - flexItem.getMarginLeft()) - left);
        this.top = Math.min(this.top, (view.getTop() - flexItem.getMarginTop()) - top);
        this.right = Math.max(this.right, view.getRight() + flexItem.getMarginRight() + right);
        this.bottom = Math.max(this.bottom, view.getBottom() + flexItem.getMarginBottom() + bottom);
    }
}
