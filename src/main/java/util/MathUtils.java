package util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class MathUtils {

    private MathUtils() {
    }

    /**
     * Pinned items first, in the order of pinnedIds (as stored: the oldest pin first), then
     * every other item in its original order. key gives an item's id; a pinned id with no item is
     * skipped.
     */
    public static List sortWithPins(List items, List<Integer> pinnedIds, Function1 key) {
        if (pinnedIds.isEmpty()) {
            return items;
        }
        HashMap<Integer, Object> pinned = new HashMap<>();
        ArrayList rest = new ArrayList<>();
        for (Object item : items) {
            Object id = key.invoke(item);
            if (id instanceof Integer && pinnedIds.contains(id)) {
                pinned.put((Integer) id, item);
            } else {
                rest.add(item);
            }
        }
        ArrayList sorted = new ArrayList<>(items.size());
        for (Integer id : pinnedIds) {
            Object item = pinned.get(id);
            if (item != null) {
                sorted.add(item);
            }
        }
        sorted.addAll(rest);
        return sorted;
    }
}
