package app.ui.button;

import M1.a_2;
import M1.c_2;

/**
 * The constructor takes corners in the order top-left, top-right, bottom-right, bottom-left, which
 * differs from the field order.
 */
public final class ShapeCorners {
    public static final a_2 ZERO_CORNER_SIZE = new a_2(0.0f);
    public final c_2 topLeft;
    public final c_2 bottomRight;
    public final c_2 bottomLeft;
    public final c_2 topRight;

    public ShapeCorners(c_2 topLeft,
                        c_2 topRight,
                        c_2 bottomRight,
                        c_2 bottomLeft) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
        this.topRight = topRight;
    }
}
