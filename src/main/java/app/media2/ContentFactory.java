package app.media2;

/**
 * Builds a TextContent from a piece of text, and the implementation chooses the enabled flag.
 */
public interface ContentFactory {
    TextContent create(String text);

    // Second names its callers use (first-commit names)
    default TextContent seal(String text) {
        return create(text);
    }
}
