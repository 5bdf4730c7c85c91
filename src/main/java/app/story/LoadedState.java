/*
 * Load state carrying the finished item list that StateCollector hands to the adapter.
 */
package app.story;

import java.util.List;

public final class LoadedState extends LoadState {
    public final List items;

    public LoadedState(List list) {
        this.items = list;
    }
}
