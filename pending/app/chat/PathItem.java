package app.chat;

import tasks.Checks;

/**
 * Chat item carrying a path; null is rejected at construction.
 */
public final class PathItem extends ChatItem {
    public final String path;

    public PathItem(String path) {
        Checks.checkNotNullParameter(path, "path");
        this.path = path;
    }
}
