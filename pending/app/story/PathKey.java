package app.story;

import app.tasks.B7;

/**
 * Marker item that carries a file path.
 */
public final class PathKey extends MarkerItem {
    public final String path;

    public PathKey(String path) {
        B7.o(path, "path");
        this.path = path;
    }
}
