/*
 * Adds a HashMap from key to node on top of LinkedMap, so lookups skip the linear scan. putEntry
 * appends new keys at the tail and leaves an existing key's value unchanged.
 */
package app.util.map;

import java.util.HashMap;

public final class KeyedLinkedMap<K, V> extends LinkedMap<K, V> {
    public final HashMap<K, LinkedNode<K, V>> index = new HashMap<>();

    @Override
    public final LinkedNode<K, V> findEntry (Object key) {
        return index.get(key);
    }

    public final V putEntry(K key, V value) {
        LinkedNode<K, V> prev = findEntry (key);
        if (prev != null) return prev.value;
        LinkedNode<K, V> node = new LinkedNode<K, V>(key, value);
        size++;
        if (tail == null) {
            head = node;
            tail = node;
        } else {
            tail.next = node;
            node.prev = tail;
            tail = node;
        }
        index.put(key, node);
        return null;
    }

    @Override
    public final Object removeEntry (Object key) {
        // The index entry is removed only after the parent unlinks the node, because the parent
        // finds the node through the overridden findEntry, which reads this index.
        final Object value = super.removeEntry(key);
        index.remove (key);

        return value;
    }
}
