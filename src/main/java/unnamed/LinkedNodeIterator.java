/*
 * Iterates a LinkedNodeRing from the node after its sentinel, reading each successor ahead so that
 * remove can unlink the node just returned. At the end next returns null rather than throwing, and
 * a second remove without a new next call throws IllegalStateException.
 */
package unnamed;

import java.util.Iterator;

public class LinkedNodeIterator implements Iterator {

    LinkedNode lastReturned;

    LinkedNodeRing ring;

    LinkedNode next;

    LinkedNodeIterator(LinkedNodeRing ring) {
        this.lastReturned = null;
        this.ring = ring;
        this.next = this.ring.sentinel.next;
        this.lastReturned = null;
    }

    @Override
    public Object next() {
        // At the sentinel the walk ends with a null result.
        LinkedNode current = this.next;
        if (current == this.ring.sentinel) {
            current = null;
            this.next = null;
        } else {
            // Captured before returning, so unlinking current leaves the walk intact.
            this.next = current.next;
        }
        this.lastReturned = current;
        return current;
    }

    @Override
    public boolean hasNext() {
        return this.next != ring.sentinel;
    }

    @Override
    public void remove() {
        if (this.lastReturned == null) {
            throw new IllegalStateException();
        } else {
            this.lastReturned.unlink();
            this.lastReturned = null;
        }
    }
}
