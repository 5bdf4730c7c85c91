/*
 * Iterates a LinkedNode chain and stops after the node held in end. It follows next links for
 * direction 0 and prev links otherwise, reading the direction by casting to DirectionalIterator,
 * so every instance must be one. onNodeRemoved keeps nextNode and end valid when a node is removed
 * mid-iteration.
 */
package app.util.map;

import java.util.Iterator;

public abstract class LinkedMapIterator extends NodeRemovalListener
        implements Iterator
{
    public LinkedNode nextNode, end;

    @Override
    public final boolean hasNext() {
        return nextNode != null;
    }

    @Override
    public final LinkedNode next() {
        final LinkedNode next = nextNode, end = this.end;

        final LinkedNode node = next == end || end == null ? null
                : switch (((DirectionalIterator)this).direction) {
            case 0 -> next.next;
            default -> next.prev;
        };

        nextNode = node;
        return next;
    }

    @Override
    public final void onNodeRemoved (LinkedNode node) {
        // Take nodes A, B and C with end C. Removing B while nextNode is B moves nextNode to C.
        // Removing C while nextNode is B moves end back to B. Removing C while nextNode is C ends
        // the iteration.
        if (end == node && node == nextNode) {
            nextNode = null;
            end = null;
        }

        if (end == node) {
            final LinkedNode end = this.end,
                         next = switch (((DirectionalIterator)this).direction) {
                             case 0 -> end.prev;
                             default -> end.next;
                         };

            this.end = next;
        }

        final LinkedNode nextNode = this.nextNode, end = this.end;
        if (nextNode == node) {
            final LinkedNode next = nextNode == end || end == null ? null
                    : switch (((DirectionalIterator)this).direction) {
                        case 0 -> nextNode.next;
                        default -> nextNode.prev;
                    };

            this.nextNode = next;
        }
    }
}
