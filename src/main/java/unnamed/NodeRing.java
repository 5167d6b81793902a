package unnamed;

import java.util.Iterator;

/**
 * Circular doubly linked list around a sentinel. The ring is empty when the sentinel links to
 * itself both ways.
 */
public class NodeRing implements Iterable {

    public Cacheable sentinel = new Cacheable();

    public void add(Cacheable node) {
        // A node that is already in a ring is unlinked first, so it never sits in two rings. It
        // then goes right after the sentinel.
        if (node.next != null) {
            node.unlink();
        }
        node.next = this.sentinel.next;
        node.prev = this.sentinel;
        node.next.prev = node;
        node.prev.next = node;
    }

    public void clear() {
        while (this.sentinel.prev != this.sentinel) {
            this.sentinel.prev.unlink();
        }
    }

    public NodeRing() {
        this.sentinel.prev = this.sentinel;
        this.sentinel.next = this.sentinel;
    }

    @Override // java.lang.Iterable
    public Iterator iterator() {
        return new LinkedIterator(this);
    }
}
