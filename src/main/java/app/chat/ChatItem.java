package app.chat;

/**
 * Something forwarded into a chat: a text ({@link TextItem}) or a photo by its path
 * ({@link PathItem}). It waits in {@link RequestHelper#entries} under a token until the chosen
 * chat opens and takes it.
 */
public abstract class ChatItem {
}
