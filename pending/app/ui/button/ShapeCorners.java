/*
 * Holds one CornerSize per corner of a shape, plus a shared zero-size constant for unrounded
 * corners.
 */
package app.ui.button;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;

public final class ShapeCorners {
    public static final AbsoluteCornerSize ZERO_CORNER_SIZE = new AbsoluteCornerSize(0.0f);
    public final CornerSize topLeft;
    public final CornerSize bottomRight;
    public final CornerSize bottomLeft;
    public final CornerSize topRight;

    /**
     * Arguments run clockwise from top-left, which differs from the field declaration order.
     */
    public ShapeCorners(CornerSize topLeft,
                        CornerSize topRight,
                        CornerSize bottomRight,
                        CornerSize bottomLeft) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
        this.topRight = topRight;
    }
}
