/*
 * Holds a count beside a list; the constructor does not check that the two agree.
 */
package app.backup;

import java.util.List;

public final class CountedItems {
    public final int count;
    public final List items;

    public CountedItems(int count, List items) {
        this.count = count;
        this.items = items;
    }
}
