package geometry;

/**
 * The screen size in pixels that the bubble and its panel are placed within.
 */
public final class Bounds {
    public final int width;
    public final int height;

    public Bounds(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
