/*
 * An immutable chat-list row holding its id, display name and kind, where the kind tells which
 * list the id belongs to.
 */
package app.bubble;

/**
 * A row picked in the bubble's chat list: a contact (kind 0) or a group (kind 1).
 */
public final class ChatItem {
    public final int id;
    public final String name;
    public final int kind;

    public ChatItem(int id, String name, int kind) {
        this.id = id;
        this.name = name;
        this.kind = kind;
    }
}
