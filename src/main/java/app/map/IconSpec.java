package app.map;

/**
 * Immutable: all three fields are set once in the constructor.
 */
public final class IconSpec {
    public final String url;
    public final float anchorX;
    public final float anchorY;

    public IconSpec(String url, float anchorX, float anchorY) {
        this.url = url;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }
}
