/*
 * Marker item holding a file path; a null path is rejected at construction.
 */
package app.story;

import kotlin.jvm.internal.Intrinsics;


public final class PathKey extends MarkerItem {
    public final String path;

    public PathKey(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        this.path = path;
    }
}
