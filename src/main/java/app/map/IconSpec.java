package app.map;

/**
 * Immutable: all three fields are set once in the constructor.
 */
public final class IconSpec {
    public final String url;
    public final float anchorX;
    public final float anchorY;
    /** url, anchorX and anchorY under the names the map's drop target (MapDragListener) reads: the hazard type and the drag's start point in map coordinates. */
    public final String icon;
    public final float startX;
    public final float startY;

    public IconSpec(String url, float anchorX, float anchorY) {
        this.url = url;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.icon = url;
        this.startX = anchorX;
        this.startY = anchorY;
    }
}
