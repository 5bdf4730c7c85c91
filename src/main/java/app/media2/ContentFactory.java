package app.media2;

/**
 * Builds a TextContent from a piece of text, and the implementation chooses the enabled flag.
 */
public interface ContentFactory {
    TextContent create(String text);
}
