/*
 * Pairs a section title id with its rows, held in a raw, unchecked List.
 */
package app.backup;

import java.util.List;

/**
 * A titled group of LinkItem rows on the About page.
 */
public final class SectionSpec {
    public final int title;
    public final List items;

    public SectionSpec(int title, List items) {
        this.title = title;
        this.items = items;
    }
}
