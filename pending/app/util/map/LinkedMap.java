/*
 * Map kept as a doubly linked list of LinkedNode, with head, tail and a size count. Every iterator
 * it hands out is registered in a weak map. removeEntry tells each live iterator about a node
 * before unlinking it, so iterations in progress can step past the removed node.
 */
package app.util.map;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class LinkedMap <K, V> implements Iterable<Map.Entry<K, V>> {
    public LinkedNode<K, V> head, tail;
    public final WeakHashMap<NodeRemovalListener, Boolean> iterators = new WeakHashMap<>();
    public int size = 0;

    public LinkedNode<K, V> findEntry (Object key) {
        LinkedNode<K, V> entry;
        // Linear scan from head using equals; the result is null when no key matches.
        for (entry = head; entry != null && !entry.key.equals(key); entry = entry.next) {}
        return entry;
    }

    public Object removeEntry (Object key) {
        LinkedNode<K, V> node = findEntry (key);

        if (node == null) return null;
        --size;

        // Listeners run while the node still holds its prev and next links, which they need in
        // order to move past it.
        if (!iterators.isEmpty())
            for (NodeRemovalListener iterator : iterators.keySet())
                iterator.onNodeRemoved(node);

        LinkedNode<K, V> prev = node.prev, next = node.next;

        if (prev != null) prev.next = next;
        else              head = next;

        if (next != null) next.prev = prev;
        else              tail = prev;

        node.next = null;
        node.prev = null;

        return node.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof LinkedMap)) return false;

        LinkedMap<?, ?> otherMap = (LinkedMap<?, ?>) obj;
        if (size != otherMap.size) return false;

        // Entries are compared pairwise in list order, so two maps holding the same entries in a
        // different order are not equal. hashCode, being a plain sum, ignores order.
        Iterator<Map.Entry<K, V>>
                iterator1 = this.iterator(),
                iterator2 = ((LinkedMap<K, V>)otherMap).iterator();

        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> e1 = iterator1.next();
            Object e2 = iterator2.next();

            if (e1 == null && e2 != null || e1 != null && !e1.equals(e2)) return false;
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        Iterator<Map.Entry<K, V>> iterator = iterator();

        while (iterator.hasNext()) {
            Map.Entry<K, V> entry = iterator.next();
            hash += entry.hashCode();
        }

        return hash;
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        DirectionalIterator iterator = new DirectionalIterator(head, tail, 0);
        // The weak map drops an iterator once nothing else references it, so abandoned iterators
        // stop receiving removal notices.
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("[");

        Iterator<Map.Entry<K, V>> iter = iterator();

        while (iter.hasNext()) {
            builder.append(iter.next().toString());
            if (iter.hasNext())
                builder.append(", ");
        }

        return builder.append("]").toString();
    }
}
