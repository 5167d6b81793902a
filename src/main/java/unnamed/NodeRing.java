/*
 * A circular doubly linked list built around a sentinel that points at itself when the ring is
 * empty. add inserts at the front, and clear unlinks from the back until the ring is empty.
 */
package unnamed;

import java.util.Iterator;

public class NodeRing implements Iterable {

    public LinkedNode sentinel = new LinkedNode();

    public void add(LinkedNode node) {
        // A node already linked somewhere is unlinked first, so it never sits in two lists.
        if (node.next != null) {
            node.unlink();
        }
        node.next = this.sentinel.next;
        node.previous = this.sentinel;
        node.next.previous = node;
        node.previous.next = node;
    }

    public void clear() {
        while (this.sentinel.previous != this.sentinel) {
            this.sentinel.previous.unlink();
        }
    }

    public NodeRing() {
        this.sentinel.previous = this.sentinel;
        this.sentinel.next = this.sentinel;
    }

    @Override // java.lang.Iterable
    public Iterator iterator() {
        return new LinkedIterator(this);
    }
}
