/*
 * Chat item carrying one path string; a null path throws at construction.
 */
package app.chat;

import kotlin.jvm.internal.Intrinsics;

public final class PathItem extends ChatItem {
    public final String path;

    public PathItem(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        this.path = path;
    }
}
